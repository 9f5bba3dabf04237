/*
 * Boots the app under Robolectric and checks, in one test, what launch leaves behind. The SDK
 * factory picked the channel implementation, and the AGConnect config reads the app id. HMS holds
 * this application, a Branch instance exists, and the push registration line reached the log.
 */
package com.lanrevo.magicrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.impl.XGChannelImpl;

import io.branch.referral.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void launchAttachesTheSdkAndStartsBranchAndMiPushInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class that the manifest names, so this fails if the
        // manifest names another one.
        assertTrue(app instanceof GameApplication);
        // attach: SDKFactory loaded the Huawei channel, and the AGConnect config reads the overlaid json
        assertTrue(SDKFactory.getSDK() instanceof XGChannelImpl);
        assertEquals("huawei", XGInfo.getChannelId());
        assertEquals("101804213", AGConnectServicesConfig.fromContext(app).getString("client/app_id"));
        // create: XGApplication handed this application to HMS
        assertSame(app, HuaweiMobileServicesUtil.getApplication());
        assertNotNull(Branch.getInstance());
        // MiPush registered and wrote through the app's logger (tag "mipush")
        boolean registered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mipush")) {
            // One matching log line is enough, because the |= keeps scanning but never turns a
            // true back to false. The message must match exactly, package name included.
            registered |= item.msg.equals("registerPush appId=YOUR_MIPUSH_APP_ID package=com.lanrevo.magicrush");
        }
        assertTrue(registered);
    }
}
