/*
 * Checks what SDKFactory.load does with the SDK config. The first test reads the local config file
 * that the application's boot already wrote, along with the channel and data agent that boot
 * loaded. Two tests rewrite the local file's build number and plan id, call load again and read
 * the values XGInfo reports. Those values show whether the local copy or the asset copy won,
 * decided by build number. Each load starts a hot-update thread, so every test waits for it to
 * end.
 */
package com.syverio.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.HandlerThread;

import org.robolectric.RuntimeEnvironment;

import com.syverio.client.api.update.HotUpdate;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.data.XGDataAgent;
import com.syverio.client.impl.XGChannelImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDKFactory.load at launch: the config it reads and the channel and data agent it loads. */
@RunWith(RobolectricTestRunner.class)
public class SDKFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void awaitHotUpdateThread() throws Exception {
        // every load starts a hot-update query (no server here: it fails and the thread quits)
        HandlerThread thread = HotUpdate.getHandlerThread();
        // Joins for up to 10 s, so that a lingering thread does not run into the next test.
        thread.join(10000);
        assertFalse("hot-update thread quits after its query", thread.isAlive());
    }

    @Test
    public void firstLaunchReadsConfigAndLoadsChannelAndDataAgent() throws Exception {
        // the application's boot ran SDKFactory.load
        Properties local = readLocalConfig();
        assertEquals("2100361", local.getProperty("XgAppId"));
        assertEquals("2100361", XGInfo.getXGAppId());
        assertEquals("1", XGInfo.getXGBuildNumber());

        assertTrue(SDKFactory.getSDK() instanceof XGChannelImpl);
        assertEquals("huawei", XGInfo.getChannelId());
        assertTrue(SDKFactory.getDataMonitor() instanceof XGDataAgent);
        assertEquals(XGDataAgent.XGDATA_VERSION, HotUpdate.getDataVersion());
    }

    @Test
    public void localConfigWinsOverAssetsOfSameOrOlderBuild() throws Exception {
        // Local build 2 against the asset build 1 seen in the first test, so load keeps the local
        // plan id 7777.
        writeLocalConfig("2", "7777");

        SDKFactory.load(context);

        assertEquals("7777", XGInfo.getXGPlanId());
        assertEquals("2", XGInfo.getXGBuildNumber());
    }

    @Test
    public void newerBuildInAssetsReplacesLocalConfig() throws Exception {
        // Local build 0 is older than the asset build 1, so load takes the asset values, including
        // plan id 1001, and writes them back to the local file.
        writeLocalConfig("0", "7777");

        SDKFactory.load(context);

        assertEquals("1001", XGInfo.getXGPlanId());
        assertEquals("1", XGInfo.getXGBuildNumber());
        assertEquals("1001", readLocalConfig().getProperty("XgPlanId"));
    }

    private File localConfigFile() {
        // The file lives in the app's private syverio directory, which getDir creates if it is
        // missing.
        return new File(context.getDir("syverio", Context.MODE_PRIVATE), "sdk_config.properties");
    }

    private Properties readLocalConfig() throws Exception {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(localConfigFile());
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    private void writeLocalConfig(String buildNumber, String planId) throws Exception {
        // Starts from the current local file so only these two keys change and the rest of the
        // config stays as load wrote it.
        Properties properties = readLocalConfig();
        properties.setProperty("XgBuildNumber", buildNumber);
        properties.setProperty("XgPlanId", planId);
        OutputStream out = new FileOutputStream(localConfigFile());
        try {
            properties.store(out, null);
        } finally {
            out.close();
        }
    }
}
