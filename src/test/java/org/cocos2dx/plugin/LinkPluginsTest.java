/*
 * Checks how a game link, a mail request and push setup pass through AppActivity and the plugins
 * created for them. The link test resolves a magicrush URI to AppActivity from the manifest and
 * launches the activity with it. It then reads the link back through BranchSDK's parameters and
 * Deeplink's URI, including after later intents. The mail test captures the SENDTO intent
 * MailPlugin starts. The push test reads MiPushClient's aliases and the mipush log lines to see
 * which account becomes the alias.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.lanrevo.magicrush.AppActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The plugins plugin-x creates with AppActivity for links, mail and push: Branch, Deeplink, MailPlugin, MiPush. */
@RunWith(RobolectricTestRunner.class)
public class LinkPluginsTest {

    private static AppActivity launch(Intent intent) {
        // Each call builds a new, fully set-up AppActivity started by the given intent.
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    @Test
    public void gameLinkOpensAppActivityWhoseBranchAndDeeplinkReadIt() {
        String first = "magicrush://arena/3?inviter=u42&campaign=spring";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(first)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager reads the manifest, so the checks below cover the
        // intent filter, the exported flag and the launch mode, not just the class.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(AppActivity.class.getName(), target.name);
        assertTrue(target.exported);
        // With singleTask, a later intent to the running activity arrives through onNewIntent
        // rather than creating a new instance; the newIntent calls below use that path.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, link).setup();
        // initPlugin is given the class name with slashes here and with dots on the next line;
        // both forms yield the plugin.
        BranchSDK branch = (BranchSDK) PluginWrapper.initPlugin("org/cocos2dx/plugin/BranchSDK");
        Deeplink deeplink = (Deeplink) PluginWrapper.initPlugin("org.cocos2dx.plugin.Deeplink");
        // Configuring Branch hands code 3 with an empty message to the native side, which shows up
        // as the first UserWrapper log line.
        branch.configDeveloperInfo(new Hashtable<String, String>());
        assertEquals("native onActionResult org/cocos2dx/plugin/BranchSDK ret=3 msg=",
                ShadowLog.getLogsForTag("UserWrapper").get(0).msg);
        assertEquals("u42", branch.getValue("inviter"));
        assertEquals("spring", branch.getValue("campaign"));
        // A parameter absent from the link reads as an empty string, not null.
        assertEquals("", branch.getValue("absent"));
        assertEquals(first, deeplink.getUri());

        // An intent without data leaves the stored URI as it was; the next intent, which has a
        // URI, replaces it.
        game.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals(first, deeplink.getUri());
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("magicrush://guild/9")));
        assertEquals("magicrush://guild/9", deeplink.getUri());
    }

    @Test
    public void mailOpensSendToWithTextAndNeedsAnAddress() throws Exception {
        AppActivity activity = launch(new Intent());
        MailPlugin mail = new MailPlugin(activity);

        // Returns true when it starts a SENDTO intent to the mailto URI, with the text as
        // EXTRA_TEXT.
        assertTrue(mail.sendMail(new JSONObject().put("address", "help@magicrush.example").put("text", "hi")));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(Uri.parse("mailto:help@magicrush.example"), sent.getData());
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Without an address it returns false and starts nothing, as the null check below
        // confirms.
        assertFalse(mail.sendMail(new JSONObject().put("text", "no address")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void miPushAliasIsTheConfiguredAccount() {
        // PushNotificationMi keeps its account statically, so both orders are driven in one test.
        AppActivity activity = launch(new Intent()); // MiPush's register result reaches the receiver before the account
        PushNotificationMi push = new PushNotificationMi(activity);
        // Launching alone sets no alias.
        assertTrue(MiPushClient.getAliases().isEmpty());

        Hashtable<String, String> info = new Hashtable<>();
        info.put("Account", "player-1001");
        push.configDeveloperInfo(info);
        // Configuring the account makes it the alias at once.
        assertEquals(List.of("player-1001"), List.copyOf(MiPushClient.getAliases()));

        info.put("Account", "player-2002");
        // A second account does not replace the first: the account is held statically and stays
        // player-1001.
        push.configDeveloperInfo(info);
        MiPushClient.registerPush(activity, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); // as the next start does
        shadowOf(Looper.getMainLooper()).idle(); // its result now sets the account first configured at once
        assertEquals(List.of("player-1001"), List.copyOf(MiPushClient.getAliases()));
        int aliasCalls = 0;
        // Counts setAlias log lines for the first account. There are two: one from
        // configDeveloperInfo and one from the register result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mipush")) {
            aliasCalls += item.msg.startsWith("setAlias player-1001 ") ? 1 : 0;
        }
        assertEquals(2, aliasCalls);
    }
}
