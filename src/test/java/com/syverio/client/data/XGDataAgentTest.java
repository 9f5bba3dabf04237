package com.syverio.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.PushInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.xgserver.XGServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each SYVERIO event the data agent hears becomes one message; entering the game starts a heartbeat session. */
@RunWith(RobolectricTestRunner.class)
public class XGDataAgentTest {

    private final SYVERIO syverio = SYVERIO.getInstance();
    private Activity activity;
    private RoleInfo role;

    @Before
    public void setUp() throws Exception {
        XGServer.start();
        XGServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        role = Reported.newRole();
        // no role in the game and the app stopped, whatever an earlier test left
        syverio.logout(activity, "end-of-an-earlier-session");
        syverio.onStop(activity);
    }

    @After
    public void tearDown() {
        XGServer.stop();
    }

    @Test
    public void eachEventBecomesOneMessageWithTheRole() throws Exception {
        String mark = UUID.randomUUID().toString();
        PayInfo payInfo = PayInfo.parseJson(new JSONObject().put("uid", role.getUid()).put("roleId", role.getRoleId())
                .put("productId", "gem60").put("productName", "60 gems").put("productQuantity", 1).put("productUnitPrice", 600)
                .put("totalAmount", 600).put("payAmount", 600).put("currencyName", "CNY").put("gameTradeNo", "G-" + mark));

        syverio.onCreateRole(role);
        syverio.onEnterGame(role);
        syverio.onCreate(activity);
        syverio.onRoleLevelup(role);
        syverio.onEvent(role, "guide", "tutorial", 3, new JSONObject().put("step", 3));
        syverio.onVirtualCurrencyPurchase(role, 60, "gem", "o1");
        syverio.onVirtualCurrencyConsume(role, "sword", 2, "weapon");
        syverio.onVirtualCurrencyReward(role, "gem", 5, "daily", "o2");
        syverio.onMissionBegin(role, "m1", "First", "x");
        syverio.onMissionSuccess(role, "m1", "First", "x");
        syverio.onMissionFail(role, "m2", "Second", "x");
        syverio.pay(activity, payInfo, new NoPayCallBack());
        // its result comes back after the order is made; the role must still be in the game then
        Reported.await(role.getRoleId(), "pay.fail");
        syverio.onPayFinish(payInfo);
        syverio.onPushMessage(new PushInfo("p1", "title", "body"));
        syverio.exit(activity, new NoExitCallBack(), "");
        syverio.login(activity, mark);
        String logoutMark = "logout-" + mark;
        syverio.logout(activity, logoutMark);

        List<String> expected = Arrays.asList("role.create", "role.enter", "sdk.init.success", "role.levelup", "custom.event",
                "currency.purchase", "currency.consume", "currency.reward", "mission.begin", "mission.success", "mission.fail",
                "pay.start", "pay.fail", "pay.finish", "push.message", "app.exit.nochannel", "account.login", "account.logout.finish");
        List<JSONObject> messages = Reported.await(role.getRoleId(), expected.toArray(new String[0]));
        List<String> types = Reported.types(messages);
        for (String type : expected) {
            assertEquals(type, 1, Collections.frequency(types, type));
            assertEquals(type, role.getUid(), Reported.first(messages, type).getString("uid"));
        }
        assertEquals("guide", Reported.first(messages, "custom.event").getString("eventId"));
        assertEquals("m2", Reported.first(messages, "mission.fail").getString("missionId"));
        // the shipped payPubKey is not the billing stand-in's, so the purchase fails its sign check
        assertEquals("G-" + mark, Reported.first(messages, "pay.fail").getString("gameTradeNo"));
        // logout clears the role, so its own message is found by its custom params
        assertEquals(Arrays.asList("account.logout"), Reported.types(Reported.await(logoutMark, "account.logout")));
    }

    @Test
    public void enteringTheGameSendsAHeartbeatAndAQuickRestartKeepsItsSession() throws Exception {
        syverio.onEnterGame(role);
        syverio.onStop(activity);
        syverio.onStart(activity);
        syverio.onRoleLevelup(role);

        List<JSONObject> messages = Reported.await(role.getRoleId(), "device.heartbeat", "role.enter", "role.levelup");
        assertEquals(1, Collections.frequency(Reported.types(messages), "device.heartbeat"));
        String session = Reported.first(messages, "device.heartbeat").getString("onlineSessionId");
        assertEquals(session, Reported.first(messages, "role.enter").getString("onlineSessionId"));
        assertEquals(session, Reported.first(messages, "role.levelup").getString("onlineSessionId"));
    }

    @Test
    public void onlyLoggingOutAndEnteringAgainStartsANewSession() throws Exception {
        syverio.onEnterGame(role);
        syverio.onEnterGame(role);
        syverio.logout(activity, "");
        syverio.onEnterGame(role);
        syverio.onRoleLevelup(role);

        // heartbeats go out at once, so they are in before the level-up's batch
        List<JSONObject> messages = Reported.await(role.getRoleId(), "role.levelup");
        List<String> sessions = new ArrayList<String>();
        for (JSONObject msg : messages) {
            if ("device.heartbeat".equals(msg.getString("msgType"))) {
                sessions.add(msg.getString("onlineSessionId"));
            }
        }
        assertEquals(2, sessions.size());
        assertNotEquals(sessions.get(0), sessions.get(1));
        assertEquals(sessions.get(1), Reported.first(messages, "role.levelup").getString("onlineSessionId"));
    }

    private static class NoPayCallBack implements PayCallBack {
        public void onPaySuccess(PayInfo payInfo, PayResult payResult) {}
        public void onPayFail(PayInfo payInfo, PayResult payResult) {}
        public void onPayCancel(PayInfo payInfo, PayResult payResult) {}
        public void onPayProgress(PayInfo payInfo, PayResult payResult) {}
        public void onPayOthers(PayInfo payInfo, PayResult payResult) {}
    }

    private static class NoExitCallBack implements ExitCallBack {
        public void doExit() {}
        public void onNoChannelExiter() {}
    }
}
