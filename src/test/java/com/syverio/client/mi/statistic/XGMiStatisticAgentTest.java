package com.syverio.client.mi.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.util.Base64;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.xgserver.XGServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Xiaomi game statistics beacons, from the SDK's calls through the event bus to https://stats.example. */
@RunWith(RobolectricTestRunner.class)
public class XGMiStatisticAgentTest {

    private HttpsServer stats;
    /** The decoded "j" payload of every beacon that reached stats.example. */
    private final List<JSONObject> beacons = new CopyOnWriteArrayList<>();

    @Before
    public void startStats() throws Exception {
        // Port 443 is the default for https URLs, so beacons sent without a port reach this
        // server.
        stats = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // The server presents XGServer's TLS setup to the SDK's HTTPS client.
        stats.setHttpsConfigurator(new HttpsConfigurator(XGServer.tls()));
        stats.createContext("/1px.gif", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // Everything after "j=" is decoded as URL-safe Base64, so "j" must be the last query
            // parameter.
            byte[] json = Base64.decode(query.substring(query.indexOf("j=") + 2), Base64.URL_SAFE);
            try {
                beacons.add(new JSONObject(new String(json, "UTF-8")));
            } catch (org.json.JSONException e) {
                // JSONException is checked and the handler may only throw IOException, so it is
                // wrapped.
                throw new RuntimeException(e);
            }
            // The length of 3 matches the "GIF" body written next.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("GIF".getBytes());
            exchange.close();
        });
        stats.start();
    }

    @After
    public void stopStats() {
        stats.stop(0);
    }

    @Test
    public void sdkCallsSendTheirBeaconsToStats() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SYVERIO sdk = SYVERIO.getInstance();
        RoleInfo role = RoleInfo.parseJson(new JSONObject("{\"roleId\":\"r-7\",\"roleLevel\":\"12\"}"));
        PayInfo pay = PayInfo.parseJson(new JSONObject("{\"roleId\":\"r-7\",\"roleLevel\":\"13\",\"payAmount\":600}"));

        sdk.onCreate(activity);
        sdk.onResume(activity);
        sdk.onCreateRole(role);
        sdk.onEnterGame(role);
        // The level is raised before the level-up call, so "reg" and "hd" carry 12 while "up" and
        // both "pay" beacons carry 13.
        role.setRoleLevel("13");
        sdk.onRoleLevelup(role);
        sdk.pay(activity, pay, null);
        sdk.onPayFinish(pay);
        sdk.onPause(activity);

        assertEquals("r-7 12", fields(await("reg", null), "u", "l"));
        assertEquals("r-7 12", fields(await("hd", null), "u", "l"));
        assertEquals("r-7 13", fields(await("up", null), "u", "l"));
        assertEquals("r-7 13 600", fields(await("pay", "before"), "u", "l", "p"));
        assertEquals("r-7 13 600", fields(await("pay", "suc"), "u", "l", "p"));
        JSONObject ti = await("ti", null);
        // In the "ti" beacon, p equals le minus c.
        assertEquals(ti.getLong("le") - ti.getLong("c"), ti.getLong("p"));
        // initialised on application create with MI_APP_ID and the channel mapped from "huawei"
        assertEquals(XGInfo.getValue("MI_APP_ID") + " HuaWei", fields(ti, "g", "ch"));
        // one agent on the bus however often an Application was created in this process: one beacon an event
        assertEquals(1, beacons.stream().filter(b -> "reg".equals(b.optString("t"))).count());
        assertFalse("the beacons leave the app's own HTTPS host check alone",
                HttpsURLConnection.getDefaultHostnameVerifier() instanceof X509HostnameVerifier);
    }

    private static String fields(JSONObject beacon, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            // Values are joined by single spaces, and a missing field adds "".
            s.append(s.length() == 0 ? "" : " ").append(beacon.optString(name));
        }
        return s.toString();
    }

    private JSONObject await(String type, String state) throws Exception {
        // Beacons arrive on the server's thread, so this polls every 50 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (JSONObject b : beacons) {
                // A null state matches any "s" value. The first matching beacon wins.
                if (type.equals(b.optString("t")) && (state == null || state.equals(b.optString("s")))) {
                    return b;
                }
            }
        }
        throw new AssertionError("no beacon t=" + type + " s=" + state + " in " + beacons);
    }
}
