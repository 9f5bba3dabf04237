/*
 * Drives SocialXiGua as the native game would, through PluginWrapper with a real AppActivity.
 * Results are read two ways: native callbacks as SocialWrapper log lines, and role events posted
 * on SYVERIO's event bus. setUp resets the SYVERIO callback and the Huawei sign-in state before
 * building the activity, then configures the plugin and registers the Recorder. tearDown
 * unregisters it so events do not reach a later test's recorder. Login leads to the Huawei sign-in
 * screen, whose result the tests feed back by hand. Codes 5, 6 and 9 appear for login success,
 * login failure and logout.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.lanrevo.magicrush.AppActivity;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.inner.event.Subscribe;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.player.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** SocialXiGua as plugin-x drives it in AppActivity, logging in through SYVERIO and the Huawei channel. */
@RunWith(RobolectricTestRunner.class)
public class SocialXiGuaTest {

    /**
     * Kept so the failure test can pause and resume the activity.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private SocialXiGua social;
    /**
     * One recorder per test instance; the bus holds it only between setUp and tearDown.
     */
    private final Recorder recorder = new Recorder();

    /** What SYVERIO posts on its event bus (public: the bus invokes by reflection). */
    public static class Recorder {
        /**
         * Role events add their RoleInfo and a switch adds the marker "switch", in posting order.
         */
        final List<Object> events = new ArrayList<>();
        @Subscribe public void on(XGPlayerCreateEvent e) { events.add(e.roleInfo()); }
        @Subscribe public void on(XGPlayerEnterGameEvent e) { events.add(e.roleInfo()); }
        @Subscribe public void on(XGPlayerLevelUpEvent e) { events.add(e.roleInfo()); }
        @Subscribe public void on(XGPlayerSwitchAccountEvent e) { events.add("switch"); }
    }

    @Before
    public void setUp() {
        SYVERIO.getInstance().setUserCallBack(null); // forget an earlier test's game callback
        // Clears sign-in state that is held statically between tests.
        HuaweiIdAuthManager.resetForTests();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        social = (SocialXiGua) PluginWrapper.initPlugin("org/cocos2dx/plugin/SocialXiGua"); // as the native game does
        Hashtable<String, String> info = new Hashtable<>();
        info.put("customParams", "cp");
        social.configDeveloperInfo(info); // takes the init result the channel kept
        XGEventBus.instance().register(recorder);
    }

    @After
    public void tearDown() {
        XGEventBus.instance().unregister(recorder);
    }

    /** The results SocialWrapper handed to the native side. */
    private static List<String> nativeResults() {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SocialWrapper")) {
            // Strips the fixed prefix, leaving only the code, e.g. "5"; a line in another shape is
            // kept whole.
            results.add(item.msg.replaceAll("native onSocialResult org/cocos2dx/plugin/SocialXiGua ret=(\\d+) msg=", "$1"));
        }
        return results;
    }

    private Intent loginToSignInScreen() {
        social.login();
        shadowOf(Looper.getMainLooper()).idle();
        // login must have started the sign-in screen for a result; its intent is needed to feed
        // the result back.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, signIn.getAction());
        return signIn;
    }

    @Test
    public void loginSuccessThenLogoutReachNative() throws Exception {
        Intent signIn = loginToSignInScreen();
        // An OK result carries the signed-in id as JSON under the sign-in extra.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(
                HuaweiIdAuthManager.EXTRA_SIGN_IN_RESULT, new AuthHuaweiId("open-7", "union-7", "P7").toJson()));
        assertEquals(List.of("5"), nativeResults());
        assertEquals("xg_huawei", social.getValue("channelId"));
        // authInfo is the Base64 of a JSON object whose uid is the open id.
        JSONObject auth = new JSONObject(new String(Base64.decode(social.getValue("authInfo"), Base64.NO_WRAP)));
        assertEquals("open-7", auth.getString("uid"));

        social.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("5", "9"), nativeResults());
    }

    @Test
    public void failureWhilePausedWaitsForNativeResume() {
        Intent signIn = loginToSignInScreen();
        controller.pause();
        // While the activity is paused, the failure is held rather than sent.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals(List.of(), nativeResults());

        controller.resume();
        // Once nativeResume is called after the resume, the held code 6 arrives, and authInfo
        // stays empty.
        activity.nativeResume();
        assertEquals(List.of("6"), nativeResults());
        assertEquals("", social.getValue("authInfo"));
    }

    @Test
    public void withoutNetworkHuaweiAsksBeforeLogin() {
        // With no network, the plugin shows a dialog instead of starting sign-in.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        social.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog goes on to the sign-in screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void roleCallsBuildRoleInfoForSyverio() throws Exception {
        // Every field is a string; RegTime is milliseconds since the epoch.
        JSONObject cp = new JSONObject().put("RoleID", "r1").put("Uid", "u1").put("ServerID", "s3")
                .put("ServerName", "Dawn").put("RoleLevel", "12").put("RegTime", "1500000000000");
        // Register reports level 1 whatever RoleLevel says, and a server name of ServerID and
        // ServerName joined by a space.
        social.GameRegister(cp);
        // Login with only RoleID and ServerID fills defaults: name noname, zone name from ServerID
        // and create time 0.
        social.GameLogin(new JSONObject().put("RoleID", "r1").put("ServerID", "s3"));
        // Level-up carries RoleLevel 12 as given.
        social.GameRoleLevelUpgrade(cp);
        social.switchAccount();
        // Events arrive once the looper runs, four in call order.
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> events = recorder.events;
        assertEquals(4, events.size());
        RoleInfo created = (RoleInfo) events.get(0);
        assertEquals("u1", created.getUid());
        assertEquals("1", created.getRoleLevel());
        assertEquals("s3 Dawn", created.getServerName());
        assertEquals("s3", created.getZoneId());
        assertEquals(1500000000000L, created.getRoleCreateTime().getTime());
        RoleInfo entered = (RoleInfo) events.get(1);
        assertEquals("noname", entered.getRoleName());
        assertEquals("s3", entered.getZoneName());
        assertEquals(0L, entered.getRoleCreateTime().getTime());
        assertEquals("12", ((RoleInfo) events.get(2)).getRoleLevel());
        assertEquals("switch", events.get(3));
    }
}
