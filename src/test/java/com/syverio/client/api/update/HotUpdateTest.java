/*
 * Robolectric tests for HotUpdate against the XGServer started in setUp, covering the launch
 * query, package download, MD5 rejection, a delayed re-query and the sdk_config.properties written
 * for the next launch. HotUpdate keeps its HandlerThread and Handler in static fields. Each test
 * either lets SDKFactory.load create them or builds them in startUpdateThread, then waits in
 * awaitQuit for the thread to end, which the tests take as the sign that the answer was handled.
 * Results are read from the app's private temp, syverio and syverio-pwd directories.
 */
package com.syverio.client.api.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.HandlerThread;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.utils.XGHelpUtils;
import com.syverio.client.data.XGDataAgent;
import com.syverio.xgserver.XGServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HotUpdate against the update server stand-in. Loading a downloaded package needs Android's dex
 * runtime, so these tests stop at what the next launch would load: the files and config on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {

    /**
     * The raw package bytes, compared against the decrypted files on disk.
     */
    private static final byte[] CHANNEL_APK = "channel package build 2".getBytes();
    private static final byte[] DATA_APK = "data package 2.2.0".getBytes();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the query the boot's SDKFactory.load sent found no server; let it finish before starting one
        awaitQuit(HotUpdate.getHandlerThread());
        // Recorded queries and configured files are cleared after the server starts, so each test
        // sees only its own.
        XGServer.start();
        XGServer.reset();
    }

    @After
    public void tearDown() {
        XGServer.stop();
    }

    @Test
    public void updateAtLaunchStoresFilesAndConfig() throws Exception {
        XGServer.setUpdateFile("channel", "huawei-2.apk", "2", XGServer.packFile(CHANNEL_APK));
        XGServer.setUpdateFile("data", "data-2.2.0.apk", "2.2.0", XGServer.packFile(DATA_APK));
        // A LinkedHashMap keeps the served config keys in insertion order.
        Map<String, String> config = new LinkedHashMap<String, String>();
        config.put("XgBuildNumber", "99");
        config.put("XgPlanId", "2002");
        XGServer.setSdkConfig(config);

        SDKFactory.load(context);
        awaitQuit(HotUpdate.getHandlerThread());

        // The first query reports the huawei channel at build "1" and the current data version.
        JSONObject query = XGServer.getUpdateQueries().get(0);
        assertEquals("huawei", query.getString("channelId"));
        assertEquals("1", query.getJSONObject("channelVersion").getString("buildNumber"));
        assertEquals(XGDataAgent.XGDATA_VERSION, query.getJSONObject("dataVersion").getString("version"));

        // Stored names follow syverio-<type>-<version>.apk, not the file names the server used.
        assertEquals("syverio-channel-2.apk", XGHelpUtils.getAppName(context, "channel"));
        assertEquals("syverio-data-2.2.0.apk", XGHelpUtils.getAppName(context, "data"));
        // Nothing may be left in temp once the update is done.
        assertEquals(0, dir("temp").list().length);
        Properties local = localConfig();
        // XgBuildNumber is stored as "2", the downloaded channel's version, not the "99" in the
        // served config. XgPlanId does come from that config.
        assertEquals("2", local.getProperty("XgBuildNumber"));
        assertEquals("2002", local.getProperty("XgPlanId"));
        assertEquals("2100361", local.getProperty("XgAppId"));

        // the next launch decrypts the kept packages before loading them
        HotUpdate.deCryptPwdDir(context);
        // After deCryptPwdDir, the syverio directory holds the exact bytes passed to packFile.
        assertArrayEquals(CHANNEL_APK, Files.readAllBytes(new File(dir("syverio"), "syverio-channel-2.apk").toPath()));
        assertArrayEquals(DATA_APK, Files.readAllBytes(new File(dir("syverio"), "syverio-data-2.2.0.apk").toPath()));
    }

    @Test
    public void packageWithWrongMd5IsRejectedAndOldOneKept() throws Exception {
        // An installed build 1 is set up in syverio-pwd with its name saved, so the test can check
        // it survives.
        byte[] oldPackage = XGServer.packFile("channel package build 1".getBytes());
        Files.write(new File(dir("syverio-pwd"), "syverio-channel-1.apk").toPath(), oldPackage);
        XGHelpUtils.saveAppName(context, "channel", "syverio-channel-1.apk");
        byte[] served = XGServer.packFile(CHANNEL_APK);
        XGServer.setUpdateFile("channel", "huawei-2.apk", "2", served);
        served[0] ^= 1; // the bytes that arrive no longer match the MD5 the server announced

        awaitQuit(startUpdateThread());

        // The download itself got status 200, so the rejection comes from the MD5 check and not
        // from the transfer.
        assertEquals(200, XGServer.getRequests("/files/huawei-2.apk").get(0).status);
        assertEquals("syverio-channel-1.apk", XGHelpUtils.getAppName(context, "channel"));
        assertArrayEquals(oldPackage, Files.readAllBytes(new File(dir("syverio-pwd"), "syverio-channel-1.apk").toPath()));
        // The rejected build 2 must not be kept beside the old package.
        assertFalse(new File(dir("syverio-pwd"), "syverio-channel-2.apk").exists());
        assertEquals(0, dir("temp").list().length);
    }

    @Test
    public void code5AsksAgainFiveMinutesLater() throws Exception {
        // The server is set to answer the first query by asking for another one later.
        XGServer.setAskAgainLater(true);

        HandlerThread thread = startUpdateThread();
        // Polls every 20 ms for at most 10 seconds instead of sleeping a fixed time.
        long deadline = System.currentTimeMillis() + 10000;
        // once the server has the query, a pending message can only be the one its answer scheduled
        while (!(XGServer.getUpdateQueries().size() == 1 && HotUpdate.getHandler().hasMessages(HotUpdate.POST_MESSAGE))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, XGServer.getUpdateQueries().size());
        assertTrue("a new query is scheduled", HotUpdate.getHandler().hasMessages(HotUpdate.POST_MESSAGE));
        // While a re-query is pending, the thread must stay alive.
        assertTrue(thread.isAlive());

        XGServer.setAskAgainLater(false);
        // idleFor moves the looper's clock ahead five minutes, so the delayed query runs without
        // real waiting. Its normal answer then lets the thread quit.
        shadowOf(thread.getLooper()).idleFor(Duration.ofMinutes(5));
        awaitQuit(thread);
        assertEquals(2, XGServer.getUpdateQueries().size());
    }

    /** Starts the hot-update thread and its first query the way SDKFactory.load does. */
    private HandlerThread startUpdateThread() {
        // A fresh thread and UpdateHandler are installed in HotUpdate's statics, replacing
        // whatever an earlier run left there.
        HandlerThread thread = new HandlerThread("hotUpdate");
        thread.start();
        HotUpdate.setHandlerThread(thread);
        HotUpdate.setHandler(new HotUpdate.UpdateHandler(context, thread.getLooper()));
        HotUpdate.getHandler().sendEmptyMessage(HotUpdate.POST_MESSAGE);
        return thread;
    }

    private static void awaitQuit(HandlerThread thread) throws InterruptedException {
        // join waits at most 10 seconds, so a thread that never quits fails the assertion instead
        // of hanging the test.
        thread.join(10000);
        assertFalse("hot-update thread quits once answered", thread.isAlive());
    }

    private File dir(String name) {
        // getDir creates the directory if it is missing, so tests can write into it straight away.
        return context.getDir(name, Context.MODE_PRIVATE);
    }

    private Properties localConfig() throws Exception {
        Properties properties = new Properties();
        // The properties are read from the syverio directory, beside the stored packages.
        InputStream in = new FileInputStream(new File(dir("syverio"), "sdk_config.properties"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }
}
