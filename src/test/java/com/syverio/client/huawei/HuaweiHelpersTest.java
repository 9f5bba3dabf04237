package com.syverio.client.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient.RankingScores;
import com.huawei.hms.jos.games.ranking.RankingsClientImpl;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.lanrevo.magicrush.AppActivity;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.huawei.push.HmsPushService;
import com.syverio.client.huawei.push.PushUtils;
import com.syverio.client.huawei.rankings.RankingsUtils;
import com.syverio.client.huawei.update.UpdateUtils;
import com.syverio.xgserver.XGServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The Huawei channel's push, rankings and update helpers, as XGChannelImpl uses them. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiHelpersTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each test counts XGServer's tokens and reads the first one, so the server is reset after
        // it starts.
        XGServer.start();
        XGServer.reset();
        // The rankings test expects one entry in its ranking, so sign-in and rankings state from
        // earlier tests is cleared first.
        HuaweiIdAuthManager.resetForTests();
        RankingsClientImpl.resetForTests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The update test offers an update; withdrawing it keeps later tests' onCreate from
        // showing an update dialog.
        AppUpdateClient.offerUpdate(null);
        XGServer.stop();
    }

    @Test
    public void launchUploadsTheHmsTokenAndTheServerRefusesAnEmptyOne() {
        // Launching AppActivity starts HmsPushService, and the intent it used is read back from
        // the application.
        Robolectric.buildActivity(AppActivity.class).setup();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Running the start command is what uploads the current HMS token.
        HmsPushService service = Robolectric.buildService(HmsPushService.class, started).create().startCommand(0, 1).get();

        Map<String, String> saved = XGServer.getTokens().get(0);
        assertEquals("huawei " + XGInfo.getXGAppId() + " " + XGInfo.getXGDeviceId() + " " + HmsMessaging.getInstance(activity).getToken(),
            saved.get("channel") + " " + saved.get("appId") + " " + saved.get("deviceId") + " " + saved.get("token"));
        // An empty token reaches the server but is not stored, so the count stays at 1.
        service.onNewToken("");
        assertEquals(1, XGServer.getTokens().size());
        // Only HmsPushService entries count, each cut to start at "code=". The first is the
        // accepted upload and the second is the refusal of the empty token.
        assertEquals(List.of("code=200 data={\"code\":\"0\",\"msg\":\"success\"}", "code=200 data={\"code\":\"1006\",\"msg\":\"token missing\"}"),
            ShadowLog.getLogsForTag("SYVERIO").stream().filter(l -> l.msg.startsWith("HmsPushService"))
                .map(l -> l.msg.substring(l.msg.indexOf("code="))).collect(Collectors.toList()));
    }

    @Test
    public void turnOnPushConfigTurnsNotificationsOnOrOff() throws Exception {
        Properties config = new Properties();
        config.load(activity.getAssets().open("sdk_config.properties"));
        // The shipped config is copied with push turned off and written to the app's "syverio"
        // directory, which loadFromLocalConfig reads.
        config.setProperty("turnOnPush", "false");
        try (FileOutputStream out = new FileOutputStream(new File(activity.getDir("syverio", 0), "sdk_config.properties"))) {
            config.store(out, null);
        }
        XGInfo.loadFromLocalConfig(activity);
        SYVERIO.getInstance().onCreate(activity);
        assertFalse(HmsMessaging.getInstance(activity).isPushOn());

        // Reloading from assets brings back the shipped value, under which push is on.
        XGInfo.loadFromAssertConfig(activity);
        PushUtils.setReceiveNotifyMsg(activity);
        assertTrue(HmsMessaging.getInstance(activity).isPushOn());
    }

    @Test
    public void rankingCallsReachTheRankingsClientAfterLogin() {
        AuthHuaweiId account = new AuthHuaweiId("open-7", "union-7", "Seven");
        SYVERIO sdk = SYVERIO.getInstance();
        sdk.onCreate(activity);
        sdk.login(activity, null);
        // Request code 3000 with the sign-in extra is how the login result reaches the SDK.
        sdk.onActivityResult(activity, 3000, Activity.RESULT_OK,
            new Intent().putExtra(HuaweiIdAuthManager.EXTRA_SIGN_IN_RESULT, account.toJson()));

        // Two scores for the same player leave one entry, holding the higher score of 120.
        RankingsUtils.submitScoreWithResult("level", 120);
        RankingsUtils.submitScoreWithResult("level", 80);
        AtomicReference<RankingScores> top = new AtomicReference<>();
        // The listener has already run when this returns, so top is set before the asserts.
        Games.getRankingsClient(activity, account).getRankingTopScores("level", 2, 0, 10, 0).addOnSuccessListener(top::set);
        assertEquals(1, top.get().getRankingScores().size());
        assertEquals("open-7", top.get().getRankingScores().get(0).getPlayerId());
        assertEquals(120, top.get().getRankingScores().get(0).getScore());
    }

    @Test
    public void updateDialogShowsOnlyWhenAnUpdateIsOffered() {
        // With no update offered, checking shows no dialog at all.
        UpdateUtils.checkUpdate(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppUpdateClient.offerUpdate(new ApkUpgradeInfo());
        // onCreate runs the update check that shows the dialog.
        SYVERIO.getInstance().onCreate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable()); // forceUpdate=false in the shipped config
    }
}
