/*
 * Drives AnalyticsBugly and AnalyticsElva on a Robolectric-built AppActivity and checks what their
 * calls set, through the getters of CrashReport and ElvaChatServiceHelper. Each group of calls is
 * followed by idle(), so any work the plugins posted to the main looper has run before the asserts
 * read SDK state. The Bugly test shows that only the first init counts and that a user-data pair
 * needs both parameters. The Elva test shows that settings made before configDeveloperInfo are
 * applied when the SDK starts. It also shows that showAds picks the FAQ list or a conversation and
 * builds its tag list from the player info.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.lanrevo.magicrush.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.aihelp.chatservice.ElvaChatServiceHelper;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AnalyticsBugly and AnalyticsElva as plugin-x calls them, reaching the Bugly and AIHelp SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginsTest {

    /**
     * Built fresh in setUp for each test and passed to each plugin as its context.
     */
    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start, resume and visible, so it is fully
        // started before any plugin is built on it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper. Without this, work posted by the
        // plugins would not have happened when the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buglyInitOnceAndUserCallsReachCrashReport() throws Exception {
        AnalyticsBugly bugly = new AnalyticsBugly(activity);
        // Read before initialising, so the assert below counts only this test's inits even if an
        // earlier test already initialised CrashReport.
        int inits = CrashReport.getInitCount();
        bugly.initBugly(new JSONObject().put("appID", "bugly-app").put("userID", "u1"));
        // A second init with other values is ignored: the count rises by one, and the app and user
        // ids stay those of the first call.
        bugly.initBugly(new JSONObject().put("appID", "other-app").put("userID", "u2"));
        idle();
        assertEquals(inits + 1, CrashReport.getInitCount());
        assertEquals("bugly-app", CrashReport.getAppId());
        assertEquals("u1", CrashReport.getUserId());

        // Param1 is the key and Param2 the value, so this stores stage=7.
        bugly.setUserData(new JSONObject().put("Param1", "stage").put("Param2", "7"));
        // Without Param2 the pair is not stored, which is why "ignored" reads as null below.
        bugly.setUserData(new JSONObject().put("Param1", "ignored"));
        bugly.setUserSceneTag(1234);
        // Replaces the user id given at init, so u1 becomes u3.
        bugly.setUserInformation(new JSONObject().put("userID", "u3"));
        idle();
        assertEquals("7", CrashReport.getUserData().get("stage"));
        assertNull(CrashReport.getUserData().get("ignored"));
        assertEquals(1234, CrashReport.getUserSceneTag());
        assertEquals("u3", CrashReport.getUserId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void elvaStartsWithEarlierSettingsAndShowsHelp() throws Exception {
        AnalyticsElva elva = new AnalyticsElva(activity);
        // Name, language and token are set before configDeveloperInfo starts the SDK; the asserts
        // after it show they were held and then applied.
        elva.setName("Magic Rush");
        elva.setSDKLanguage("zh_CN");
        elva.registerDeviceToken("token-1");
        idle();
        Hashtable<String, String> dev = new Hashtable<>();
        dev.put("AppID", "elva-app");
        dev.put("AppKey", "elva-key");
        dev.put("domainName", "help.example");
        // Starting with AppID, AppKey and domainName applies the settings made earlier.
        elva.configDeveloperInfo(dev);
        idle();
        assertEquals("elva-app", ElvaChatServiceHelper.getAppId());
        assertEquals("Magic Rush", ElvaChatServiceHelper.getName());
        assertEquals("zh_CN", ElvaChatServiceHelper.getLanguage());
        assertEquals("token-1", ElvaChatServiceHelper.getDeviceToken());

        // After start the name stays at the value set before start, while language and token still
        // update, as the asserts below show.
        elva.setName("Other");
        elva.setSDKLanguage("en");
        elva.registerDeviceToken("token-2");
        // zoneIndex is a string here and becomes the integer server id 12.
        elva.login(new JSONObject().put("userIdentifier", "p9").put("userName", "Nine").put("zoneIndex", "12"));
        idle();
        assertEquals("Magic Rush", ElvaChatServiceHelper.getName());
        assertEquals("en", ElvaChatServiceHelper.getLanguage());
        assertEquals("token-2", ElvaChatServiceHelper.getDeviceToken());
        assertEquals("p9", ElvaChatServiceHelper.getUserId());
        assertEquals(12, ElvaChatServiceHelper.getServerId());

        Hashtable<String, String> info = new Hashtable<>();
        info.put("viplevel", "3");
        info.put("server", "12");
        info.put("resVersion", "1.4");
        info.put("level", "7");
        info.put("channel", "huawei");
        info.put("playerID", "p10");
        // The player name travels Base64-encoded; getUserName below shows it decoded back to Ten.
        info.put("playerNameB64", Base64.encodeToString("Ten".getBytes("UTF-8"), Base64.NO_WRAP));
        // FAQ set to 1 selects the FAQ list; later, Conversation set to 1 with FAQ removed selects
        // a conversation.
        info.put("FAQ", "1");
        elva.showAds(info, 0);
        assertEquals("FAQList", ElvaChatServiceHelper.getLastShown());
        assertEquals("Ten", ElvaChatServiceHelper.getUserName());
        HashMap<String, Object> config = ElvaChatServiceHelper.getLastShownConfig();
        assertEquals("true", config.get("showConversationFlag"));
        Map<String, Object> meta = (Map<String, Object>) config.get("hs-custom-metadata");
        // Tags follow the info in order: vip plus viplevel, s plus server, v plus resVersion, a
        // level range, then channel. Level 7 falls in lv6-10.
        assertEquals(List.of("vip3", "s12", "v1.4", "lv6-10", "huawei"), meta.get("hs-tags"));
        assertEquals("p10", meta.get("playerID"));

        info.remove("FAQ");
        // Level 1 moves the range tag to lv1-5.
        info.put("level", "1");
        info.put("Conversation", "1");
        elva.showAds(info, 0);
        assertEquals("Conversation", ElvaChatServiceHelper.getLastShown());
        meta = (Map<String, Object>) ElvaChatServiceHelper.getLastShownConfig().get("hs-custom-metadata");
        assertEquals(List.of("vip3", "s12", "v1.4", "lv1-5", "huawei"), meta.get("hs-tags"));
    }
}
