package com.huawei.appmarket.component.buoycircle.impl.hidecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuoyHideCacheManagerTest {

    private static final String PKG = "com.lanrevo.magicrush";
    private final Context context = RuntimeEnvironment.getApplication();

    private void runningAs(int pid) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(PKG, pid, new String[] {PKG});
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }

    @Test
    public void hideEventsAreKeptPerAppAndForgottenOnRelaunch() {
        BuoyHideCacheManager cache = BuoyHideCacheManager.getInstance();
        AppInfo app = new AppInfo.AppInfoBuilder().setAppId("101804213").setPackageName(PKG).build();
        AppInfo other = new AppInfo.AppInfoBuilder().setAppId("999").setPackageName(PKG).build();
        runningAs(4242);

        cache.saveHideEvent(context, app, 2);
        assertTrue(cache.hasHideEvent(context, app));
        assertFalse(cache.hasHideEvent(context, other));
        assertFalse(cache.isAppRelaunch(context, app));
        assertEquals(2, cache.getHideMode(context, "101804213", PKG));
        assertEquals(0, cache.getHideMode(context, "999", PKG));

        // the same app under another process id was relaunched: its hide mode no longer holds
        runningAs(4343);
        assertTrue(cache.isAppRelaunch(context, app));
        assertEquals(0, cache.getHideMode(context, "101804213", PKG));

        cache.removeHideEvent(context, app);
        assertFalse(cache.hasHideEvent(context, app));
        assertFalse(cache.isAppRelaunch(context, app));
    }
}
