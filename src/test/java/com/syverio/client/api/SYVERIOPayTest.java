package com.syverio.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClientStandIn;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syverio.client.SdkTestBase;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.inner.event.type.player.XGPlayerPayEvent;
import com.syverio.xgserver.XGServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SYVERIOPayTest extends SdkTestBase {

    private static final String PRODUCT = "gem.60";
    private HttpServer fake;
    private IntentForResult cashier;

    @After
    public void tearDown() {
        XGServer.stop();
        if (fake != null) {
            fake.stop(0);
        }
        XGInfo.loadFromAssertConfig(activity);
    }

    private static void startServer() throws Exception {
        XGServer.start();
        // Reset right after start, so each test begins from the server's initial state and
        // onlyOrder counts only this test's order.
        XGServer.reset();
    }

    static PayInfo payInfo(String gameTradeNo) throws Exception {
        // One unit of the product at amount 600 in CNY. gameTradeNo lets tests match orders and
        // results back to the call that made them.
        return PayInfo.parseJson(new JSONObject().put("uid", "open-1").put("productId", PRODUCT)
                .put("productQuantity", 1).put("payAmount", 600).put("currencyName", "CNY").put("gameTradeNo", gameTradeNo));
    }

    /** Writes the app's local sdk_config.properties copy with one value changed and reloads it. */
    private void setLocalConfig(String key, String value) throws Exception {
        Properties p = new Properties();
        // Starts from the asset copy, not the current local file, so only the one key differs from
        // the shipped config.
        p.load(activity.getAssets().open("sdk_config.properties"));
        p.setProperty(key, value);
        File dir = activity.getDir("syverio", Context.MODE_PRIVATE);
        try (OutputStream out = new FileOutputStream(new File(dir, "sdk_config.properties"))) {
            p.store(out, null);
        }
        // Reloading makes XGInfo use the changed value before onCreate and pay read it.
        XGInfo.loadFromLocalConfig(activity);
    }

    /** A backend that answers every request with body, once the gate opens. */
    private void startFakeBackend(final String body, final CountDownLatch gate, final AtomicInteger hits) throws Exception {
        // Binds the port XGServer uses, so it cannot run together with startServer, and the tests
        // that use it never call startServer. XGServer's TLS setup is reused so the SDK's HTTPS
        // client can talk to it.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", XGServer.PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(XGServer.tls()));
        fake = https;
        fake.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                // Holds each response until the gate opens. A latch of 0 answers at once, and hits
                // counts requests even while they wait.
                gate.await();
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fake.start();
    }

    private void payAndReachCashier(String gameTradeNo) throws Exception {
        sdk().pay(activity, payInfo(gameTradeNo), payCallBack);
        // Stops waiting once either the cashier has started or the game got a callback. If payment
        // failed before the cashier, the assertion then prints the game log.
        await(() -> (cashier = shadowOf(activity).getNextStartedActivityForResult()) != null || !game.isEmpty());
        assertNotNull(game.toString(), cashier);
        // The cashier must be started with request code 3002, the same code the tests pass back to
        // onActivityResult.
        assertEquals(3002, cashier.requestCode);
    }

    private XGServer.Order onlyOrder() {
        List<XGServer.Order> orders = XGServer.getOrders();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private List<String> ownedPurchases(Activity a) {
        List<String> out = new ArrayList<>();
        // The list is returned as soon as this call returns, so the result depends on the listener
        // running during the call.
        Iap.getIapClient(a).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(r -> out.addAll(r.getInAppPurchaseDataList()));
        return out;
    }

    @Test
    public void shippedPayKeyRejectsThePaymentData() throws Exception {
        startServer();
        sdk().onCreate(activity);
        sdk().pay(activity, payInfo("g-1"), payCallBack);
        await(() -> !game.isEmpty());

        // With the shipped key the purchase data does not verify. The order exists on the server,
        // but no cashier starts and the game gets code 2000.
        assertEquals(Arrays.asList("onPayFail 2000"), game);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        XGServer.Order order = onlyOrder();
        assertEquals("g-1", order.getParam("gameTradeNo"));
        assertEquals(PRODUCT, order.getParam("productId"));
        assertEquals(order.tradeNo, payResults.get(0).getXgTradeNo());
        assertTrue(monitor.containsAll(Arrays.asList("onPay", "onPayFail")));
        assertTrue(bus.has(XGPlayerPayEvent.class));
    }

    @Test
    public void unpaidCashierResultCancels() throws Exception {
        startServer();
        setLocalConfig("payPubKey", IapClientStandIn.getPublicKeyBase64());
        sdk().onCreate(activity);
        payAndReachCashier("g-2");
        // Without markPaid the cashier result carries no purchase. The game gets a cancel with
        // 2100, and the order stays in its created state.
        sdk().onActivityResult(activity, 3002, Activity.RESULT_OK, cashier.intent);

        assertEquals(Arrays.asList("onPayCancel 2100"), game);
        assertEquals(XGServer.ORDER_CREATED, onlyOrder().status);
    }

    @Test
    public void paidPurchaseSucceedsIsNotifiedAndConsumed() throws Exception {
        startServer();
        setLocalConfig("payPubKey", IapClientStandIn.getPublicKeyBase64());
        sdk().onCreate(activity);
        // Marked paid before the cashier, so the intent it returns carries a purchase.
        IapClientStandIn.markPaid(PRODUCT);
        payAndReachCashier("g-3");
        sdk().onActivityResult(activity, 3002, Activity.RESULT_OK, cashier.intent);

        assertEquals(Arrays.asList("onPaySuccess 200"), game);
        XGServer.Order order = onlyOrder();
        assertEquals(order.tradeNo, payResults.get(0).getXgTradeNo());
        // Notifying the server and consuming the purchase continue after the success callback, so
        // the test polls for the paid status and an empty owned list.
        await(() -> XGServer.ORDER_PAID.equals(order.status) && ownedPurchases(activity).isEmpty());
        assertEquals(PRODUCT, order.payNotify.get("productId"));
    }

    @Test
    public void ownedPurchaseFoundAtInitIsNotifiedAndConsumed() throws Exception {
        startServer();
        setLocalConfig("payPubKey", IapClientStandIn.getPublicKeyBase64());
        sdk().onCreate(activity);
        payAndReachCashier("g-4");
        IapClientStandIn.markPaid(PRODUCT);
        // Parses the paid result without handing it to the SDK. This leaves an owned purchase
        // behind, as if the app stopped before onActivityResult.
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(cashier.intent); // paid, but the app died
        assertEquals(1, ownedPurchases(activity).size());

        Activity restarted = Robolectric.buildActivity(Activity.class).setup().get();
        // No pay call follows: onCreate on the new activity alone must find the owned purchase,
        // notify the server and consume it.
        sdk().onCreate(restarted);
        XGServer.Order order = onlyOrder();
        await(() -> XGServer.ORDER_PAID.equals(order.status) && ownedPurchases(restarted).isEmpty());
    }

    @Test
    public void orderRejectedByServerFails2010() throws Exception {
        startServer();
        // A wrong app key makes the server refuse the order. Its code, 1002, is read from the JSON
        // in the result message, and no order is stored.
        setLocalConfig("XgAppKey", "not-the-registered-key");
        sdk().onCreate(activity);
        sdk().pay(activity, payInfo("g-5"), payCallBack);
        await(() -> !game.isEmpty());

        assertEquals(Arrays.asList("onPayFail 2010"), game);
        assertEquals("1002", new JSONObject(payResults.get(0).getMsg()).getString("code"));
        assertTrue(XGServer.getOrders().isEmpty());
    }

    @Test
    public void forgedAnswerSignFails2010() throws Exception {
        // The fake answers success but with a sign that does not match. The SDK fails with 2010
        // and a message naming sign, before any cashier starts.
        startFakeBackend("{\"code\":\"0\",\"msg\":\"success\",\"data\":{\"tradeNo\":\"T1\",\"xgAppId\":\"2100361\","
                + "\"sign\":\"0123456789abcdef0123456789abcdef\"}}", new CountDownLatch(0), new AtomicInteger());
        sdk().onCreate(activity);
        sdk().pay(activity, payInfo("g-6"), payCallBack);
        await(() -> !game.isEmpty());

        assertEquals(Arrays.asList("onPayFail 2010"), game);
        assertTrue(payResults.get(0).getMsg().contains("sign"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unreachableServerFails2010() throws Exception {
        // No server is started, so the order request cannot connect and the game gets 2010.
        sdk().onCreate(activity);
        sdk().pay(activity, payInfo("g-7"), payCallBack);
        await(() -> !game.isEmpty());
        assertEquals(Arrays.asList("onPayFail 2010"), game);
    }

    @Test
    public void secondOrderWhileCreatingFails2070() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger hits = new AtomicInteger();
        startFakeBackend("{\"code\":\"1\",\"msg\":\"busy\"}", gate, hits);
        sdk().onCreate(activity);
        sdk().pay(activity, payInfo("g-8"), payCallBack);
        // Waits until the first order request is held at the gate, so the second pay call lands
        // while the first is still creating its order.
        await(() -> hits.get() == 1);
        sdk().pay(activity, payInfo("g-9"), payCallBack);

        // Only the second call has answered so far, with 2070, and its result names g-9.
        assertEquals(Arrays.asList("onPayFail 2070"), game);
        assertEquals("g-9", payResults.get(0).getGameTradeNo());
        gate.countDown();
        // Opening the gate lets the first call finish. hits staying at 1 shows the second call
        // never reached the backend.
        await(() -> game.size() == 2);
        assertEquals(1, hits.get());
    }
}
