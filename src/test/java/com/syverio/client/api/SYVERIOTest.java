/*
 * Robolectric tests that drive the SYVERIO entry point from outside: init, sign-in through the HMS
 * sign-in screen or silently, logout, switching account, exit, role events, calls by method name,
 * message callbacks, and the message and web calls made without their modules. Most tests call
 * setUserCallBack, then onCreate, then the action under test. They then assert on the game,
 * monitor and bus recordings inherited from SdkTestBase. loginThroughScreen is the shared route to
 * a logged-in state. It answers the sign-in activity with a canned HMS result, then decodes the
 * Base64 auth info that later tests check against md5Sign.
 */
package com.syverio.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.syverio.client.SdkTestBase;
import com.syverio.client.api.callback.MessageCallBack;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.inner.event.type.XGReleaseResourceEvent;
import com.syverio.client.inner.event.type.player.XGPlayerCreateEvent;
import com.syverio.client.inner.event.type.player.XGPlayerEnterGameEvent;
import com.syverio.client.inner.event.type.player.XGPlayerLevelUpEvent;
import com.syverio.client.inner.event.type.player.XGPlayerLoginEvent;
import com.syverio.client.inner.event.type.player.XGPlayerLogoutEvent;
import com.syverio.client.inner.event.type.player.XGPlayerSwitchAccountEvent;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SYVERIOTest extends SdkTestBase {

    /**
     * The same id serves as the sign-in open id, the real-name key and every role's uid, so the
     * auth info's uid must equal it.
     */
    private static final String OPEN_ID = "open-1";

    /**
     * Builds the Intent a finished sign-in screen returns, with the AuthHuaweiId carried as JSON
     * under EXTRA_SIGN_IN_RESULT. The silent test parses this same Intent ahead of login.
     */
    private static Intent signInResult() {
        return new Intent().putExtra(HuaweiIdAuthManager.EXTRA_SIGN_IN_RESULT,
                new AuthHuaweiId(OPEN_ID, "union-1", "Player One").toJson());
    }

    /** Init, then login through the sign-in screen; returns the decoded auth info. */
    private JSONObject loginThroughScreen() throws Exception {
        // The callback is set before onCreate, so the init result reaches it at once rather than
        // being kept.
        sdk().setUserCallBack(userCallBack);
        sdk().onCreate(activity);
        sdk().login(activity, null);
        // Login must have started the sign-in screen for a result. The request code checked here
        // is the one handed back through onActivityResult below.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, screen.requestCode);
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, screen.intent.getAction());
        sdk().onActivityResult(activity, 3000, Activity.RESULT_OK, signInResult());
        // Passing game.toString() as the failure message shows every recorded callback when the
        // login success is missing.
        assertTrue(game.toString(), game.contains("onLoginSuccess 200"));
        // authInfo holds JSON encoded as Base64 without line breaks, so it decodes with the same
        // NO_WRAP flag.
        return new JSONObject(new String(Base64.decode(authInfo, Base64.NO_WRAP)));
    }

    /**
     * Rebuilds the expected signature. It skips "sign" and empty values, sorts the keys through
     * the TreeMap, joins the pairs as k=v with "&", appends the app key and takes the MD5 as hex.
     * For example, {"b":"2","a":"1","c":"","sign":"x"} hashes "a=1&b=2" followed by the key.
     */
    private static String md5Sign(JSONObject json) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k) && !json.getString(k).isEmpty()) {
                sorted.put(k, json.getString(k));
            }
        }
        StringBuilder sb = new StringBuilder();
        // The separator is added only once the builder holds text, so the first pair has no
        // leading "&".
        sorted.forEach((k, v) -> sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v));
        byte[] d = MessageDigest.getInstance("MD5").digest((sb + XGInfo.getXGAppKey()).getBytes("UTF-8"));
        // Signum 1 keeps the digest non-negative, and %032x pads it to 32 digits. A digest
        // starting with a zero byte would otherwise print only 30.
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Each role differs only in its level string, which the analytics and player checks read back
     * as a number.
     */
    private static RoleInfo role(String level) {
        RoleInfo r = new RoleInfo();
        r.setUid(OPEN_ID);
        r.setRoleId("role-1");
        r.setRoleName("Hero");
        r.setRoleLevel(level);
        r.setZoneId("z1");
        return r;
    }

    /**
     * This throws IndexOutOfBoundsException when no analytics event was recorded, which fails the
     * calling test.
     */
    private static Pair<String, Bundle> lastAnalyticsEvent(Activity a) {
        List<Pair<String, Bundle>> events = HiAnalytics.getInstance(a).getEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void initReachesCallbackSetBefore() {
        sdk().setUserCallBack(userCallBack);
        sdk().onCreate(activity);
        // Exactly one entry, so init is reported once even with the monitor also listening.
        assertEquals(Arrays.asList("onInitSuccess 200"), game);
        assertTrue(monitor.contains("onInitSuccess"));
    }

    @Test
    public void initResultIsKeptForCallbackSetAfter() {
        sdk().onCreate(activity);
        // With no callback set, the init result is held back. Setting the callback afterwards must
        // deliver it exactly once.
        assertTrue(game.isEmpty());
        sdk().setUserCallBack(userCallBack);
        assertEquals(Arrays.asList("onInitSuccess 200"), game);
    }

    @Test
    public void loginThroughSignInScreenHandsSignedAuthInfo() throws Exception {
        // With the real-name flag set for OPEN_ID, extData's certification is expected as "2". The
        // silent test does not set the flag and expects "0".
        PlayersClientImpl.setRealNameForTests(OPEN_ID, true);
        JSONObject auth = loginThroughScreen();

        assertEquals(OPEN_ID, auth.getString("uid"));
        assertEquals("huawei", auth.getString("channelId"));
        assertEquals(XGInfo.getXGAppId(), auth.getString("xgAppId"));
        // The sign must equal the MD5 recomputed from the auth info's own other fields.
        assertEquals(md5Sign(auth), auth.getString("sign"));
        assertEquals("2", new JSONObject(auth.getString("extData")).getString("certification"));
        // The token handed to the game must also be kept in XGInfo.
        assertEquals(auth.getString("authToken"), XGInfo.getAuthToken());
        assertTrue(monitor.contains("onLoginSuccess"));
        assertTrue(bus.has(XGPlayerLoginEvent.class));
    }

    @Test
    public void silentSignInSkipsTheScreen() throws Exception {
        HuaweiIdAuthManager.parseAuthResultFromIntent(signInResult()); // signed in earlier
        sdk().setUserCallBack(userCallBack);
        sdk().onCreate(activity);
        sdk().login(activity, null);

        // No sign-in screen was started; login succeeded from the result parsed before it.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(game.toString(), game.contains("onLoginSuccess 200"));
        JSONObject auth = new JSONObject(new String(Base64.decode(authInfo, Base64.NO_WRAP)));
        assertEquals("0", new JSONObject(auth.getString("extData")).getString("certification"));
    }

    /**
     * The screen comes back RESULT_CANCELED with the given data. The whole game recording must
     * then be the init success followed by login fail 1100, with no success in between.
     */
    private void loginWithScreenResult(Intent data) {
        sdk().setUserCallBack(userCallBack);
        sdk().onCreate(activity);
        sdk().login(activity, null);
        sdk().onActivityResult(activity, 3000, Activity.RESULT_CANCELED, data);
        assertEquals(Arrays.asList("onInitSuccess 200", "onLoginFail 1100"), game);
        assertTrue(monitor.contains("onLoginFail"));
    }

    @Test
    public void loginFailsWithoutResultData() {
        loginWithScreenResult(null);
    }

    @Test
    public void loginFailsWhenSignInScreenIsCancelled() {
        loginWithScreenResult(new Intent());
    }

    @Test
    public void logoutFinishesAndEndsTheGameSession() throws Exception {
        loginThroughScreen();
        sdk().logout(activity, "p");

        assertTrue(game.contains("onLogoutFinish 200"));
        assertTrue(monitor.contains("onLogoutFinish"));
        assertTrue(bus.has(XGPlayerLogoutEvent.class));
        // GAMEEND must be the most recent event submitted to the players client, so it comes after
        // any GAMEBEGIN.
        String last = PlayersClientImpl.getSubmittedEventsForTests().get(PlayersClientImpl.getSubmittedEventsForTests().size() - 1);
        assertEquals("GAMEEND", new JSONObject(last).getString("eventType"));
    }

    @Test
    public void switchAccountLogsOutAndPostsItsEvent() throws Exception {
        loginThroughScreen();
        sdk().switchAccount(activity, "p");
        assertTrue(game.toString(), game.contains("onLogoutFinish 200"));
        assertTrue(bus.has(XGPlayerSwitchAccountEvent.class));
    }

    @Test
    public void exitWithoutChannelExiterReachesGameAndMonitor() {
        sdk().onCreate(activity);
        sdk().exit(activity, exitCallBack, null);
        assertEquals(Arrays.asList("onNoChannelExiter"), game);
        assertTrue(monitor.contains("onNoChannelExiter"));
    }

    @Test
    public void roleEventsReachChannelMonitorAndBus() throws Exception {
        loginThroughScreen();

        sdk().onCreateRole(role("3"));
        Pair<String, Bundle> created = lastAnalyticsEvent(activity);
        assertEquals("$RegisterAccount", created.first);
        // The level given as the string "3" is recorded as the long $LevelId 3.
        assertEquals(3L, created.second.getLong("$LevelId"));

        // The count is taken first, so exactly one event is added by onEnterGame, at index before.
        int before = PlayersClientImpl.getSubmittedEventsForTests().size();
        sdk().onEnterGame(role("3"));
        List<String> events = PlayersClientImpl.getSubmittedEventsForTests();
        assertEquals(before + 1, events.size());
        assertEquals("GAMEBEGIN", new JSONObject(events.get(before)).getString("eventType"));

        sdk().onRoleLevelup(role("7"));
        assertEquals("$UpgradeLevel", lastAnalyticsEvent(activity).first);
        AtomicReference<Player> player = new AtomicReference<>();
        // The level is read back from the players client. The assertion relies on the success
        // listener having run before this chain returns.
        Games.getPlayersClient(activity, HuaweiIdAuthManager.getAuthResult()).getCurrentPlayer()
                .addOnSuccessListener(player::set);
        assertEquals(7, player.get().getLevel());

        assertTrue(monitor.containsAll(Arrays.asList("onCreateRole", "onEnterGame", "onRoleLevelUp")));
        assertTrue(bus.has(XGPlayerCreateEvent.class) && bus.has(XGPlayerEnterGameEvent.class)
                && bus.has(XGPlayerLevelUpEvent.class));
    }

    @Test
    public void callXGMethodRunsChannelMethodByName() {
        sdk().setUserCallBack(userCallBack);
        sdk().onCreate(activity);
        // Support is decided by name: initSDK is supported, login is not.
        assertTrue(sdk().isMethodSupport("initSDK"));
        assertFalse(sdk().isMethodSupport("login"));

        // A supported name returns "success" and really runs init again, hence the second
        // onInitSuccess. An unknown name returns null.
        assertEquals("success", sdk().callXGMethod("initSDK", null));
        assertEquals(Arrays.asList("onInitSuccess 200", "onInitSuccess 200"), game);
        assertNull(sdk().callXGMethod("noSuchMethod", null));
    }

    @Test
    public void releaseResourcePostsItsEvent() {
        sdk().releaseResource(activity, "p");
        assertTrue(bus.has(XGReleaseResourceEvent.class));
    }

    @Test
    public void messageCallbacksReachMessageCallBack() {
        List<String> got = new ArrayList<>();
        sdk().setXGMessageCallBack(recorder(MessageCallBack.class, got));
        sdk().dealWithCustomMessage("m");
        sdk().dealWithNotificationMessage("n");
        sdk().dealWithDeviceToken("t");
        // The id "other" must not reach the callback, so the expected list ends with
        // dealWithCustomAction.
        for (String id : new String[] {"launchApp", "openUrl", "openActivity", "dealWithCustomAction", "other"}) {
            sdk().dealWithCustomActions(id, id);
        }
        assertEquals(Arrays.asList("dealWithCustomMessage m", "dealWithNotificationMessage n", "dealWithDeviceToken t",
                "launchApp launchApp", "openUrl openUrl", "openActivity openActivity",
                "dealWithCustomAction dealWithCustomAction"), got);
    }

    @Test
    public void messageModuleCallsAnswerNothingWithoutModule() {
        String[] tags = {"a"};
        // Every tag and alias call must answer false, and the list and token calls null, when no
        // message module is present.
        assertFalse(sdk().addTag(tags) || sdk().updateTag(tags) || sdk().delTag(tags));
        assertNull(sdk().listTag());
        assertFalse(sdk().addAlias("x", "0") || sdk().addExclusiveAlias("x", "0") || sdk().removeAlias("x", "0"));
        assertNull(sdk().getToken());
    }

    @Test
    public void openWebActivityWithoutWebModuleStartsNothing() {
        sdk().openWebActivity(activity, OPEN_ID, "sign", "role-1", "z1", "s1");
        // With no web module present, no activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
