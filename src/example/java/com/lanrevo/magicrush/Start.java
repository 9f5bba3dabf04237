// The start: runs Magic Rush on Robolectric, its host here. It does the hosts' part and no more: it starts the
// XG server stand-in, launches the app from its launcher as Android would (GameApplication, SplashScreenActivity,
// then AppActivity), and then, as the native game does through plugin-x, creates SocialXiGua with the activity
// (PluginWrapper.initPlugin), configures it, logs in (answering the HUAWEI ID sign-in screen) and enters the game with a role.
package com.lanrevo.magicrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.syverio.client.inner.event.Subscribe;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.player.XGPlayerEnterGameEvent;
import com.syverio.xgserver.XGServer;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.SocialXiGua;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
// the XG server stand-in starts before the app and keeps the JDK's TLS provider, so the app keeps it too
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Start {

    /**
     * Runs the tests of this class through JUnitCore, prints each failure's message and trace, and
     * exits with 0 only when all passed, so a calling script can check the status.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before run(), and stopServer stops it after the test, so the server is up for
        // the whole launch.
        XGServer.start();
        step("XG server stand-in", "listening on " + XGServer.HOST + ":" + XGServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        XGServer.stop();
    }

    @Test
    public void run() throws Exception {
        step("GameApplication", RuntimeEnvironment.getApplication().getClass().getName() + " created");

        // The package manager resolves whichever activity the manifest marks as launcher, as a
        // device would when the app icon is tapped.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // Takes the intent the splash started during setup; if it started none, next is null and
        // the following line throws, failing the run.
        Intent next = shadowOf(splash).getNextStartedActivity();
        step("SplashScreenActivity", "opened " + next.getComponent().getClassName());

        // Built from the splash's own intent, so AppActivity sees the extras the splash put on it.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        step("AppActivity", "reached");
        // Lets tasks AppActivity posted while starting up run before the plugin is created.
        idle();

        SocialXiGua social = (SocialXiGua) PluginWrapper.initPlugin("org/cocos2dx/plugin/SocialXiGua");
        step("plugin-x", "created " + social.getClass().getName() + " with AppActivity");
        social.configDeveloperInfo(new Hashtable<String, String>());
        // Runs work queued by configDeveloperInfo so that its onInit log line exists before
        // lastLog looks for it.
        idle();
        step("Huawei channel init", lastLog("SocialXiGua", "onInit"));

        social.login();
        idle();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        step("HUAWEI ID sign-in screen", "request " + signIn.requestCode);
        Intent answer = new Intent().putExtra(HuaweiIdAuthManager.EXTRA_SIGN_IN_RESULT,
                new AuthHuaweiId("openid-magicrush-1", "unionid-1", "Player One").toJson());
        // Robolectric looks up the request code that goes with signIn.intent and calls
        // AppActivity's onActivityResult with RESULT_OK and the answer.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        idle();
        step("Login", lastLog("SocialWrapper", "onSocialResult") + " channelId=" + social.getValue("channelId")
                + " authInfo=" + social.getValue("authInfo"));

        // Registered before GameLogin so that an enter-game event raised during that call already
        // has a subscriber.
        XGEventBus.instance().register(new EnterGameListener());
        social.GameLogin(new JSONObject().put("RoleID", "10001").put("RoleName", "Mage").put("Uid", "openid-magicrush-1")
                .put("ServerID", "1").put("ServerName", "Dawn").put("RoleLevel", "12")
                .put("RegTime", String.valueOf(System.currentTimeMillis())));
        // Runs what GameLogin queued on the main looper before the test returns and the server is
        // stopped.
        idle();
    }

    public static class EnterGameListener {
        @Subscribe
        public void onEnterGame(XGPlayerEnterGameEvent event) {
            step("SDK heard enter game", "role " + event.roleInfo().getRoleId() + " "
                    + event.roleInfo().getRoleName() + " on server " + event.roleInfo().getServerName());
        }
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now, including ones they post; delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Later matches overwrite found, so the last one wins: with "onInit a" then "onInit b" logged
     * it returns "onInit b", and with no match it returns "(nothing)".
     */
    private static String lastLog(String tag, String contains) {
        String found = "(nothing)";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(contains)) {
                found = item.msg;
            }
        }
        return found;
    }

    private static void step(String what, String result) {
        System.out.println("[start] " + what + ": " + result);
        // Logged under tag Start, so these lines never match the SocialXiGua or SocialWrapper
        // searches in lastLog.
        Log.i("Start", what + ": " + result);
    }
}
