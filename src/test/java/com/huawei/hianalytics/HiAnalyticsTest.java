package com.huawei.hianalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hianalytics.cache.CacheAccessor;
import com.huawei.hianalytics.cache.CacheTypedAccessor;
import com.huawei.hianalytics.core.internal.config.model.ConfigManager;
import com.huawei.hianalytics.core.internal.config.model.ConfigValue;
import com.huawei.hianalytics.core.internal.config.model.ModuleConfig;
import com.huawei.hianalytics.core.internal.storage.PreferenceStore;
import com.huawei.hianalytics.lifecycle.ActivityLifecycleTracker;
import com.huawei.hms.analytics.AnalyticsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HiAnalyticsTest {

    private static final String TAG = "_openness_config_tag";

    @Test
    public void cacheAccessorsReadAndWriteWhatConfigManagerHolds() throws Exception {
        ModuleConfig module = new ModuleConfig();
        module.putConfigValue("url", new ConfigValue(new JSONObject("{\"enabled\":true,\"value\":\"https://a\"}")));
        module.putConfigValue("maint", new ConfigValue(new JSONObject("{\"count\":3,\"allowed\":false,\"long\":9}")));
        ConfigManager.getInstance().putModule("hiTest", module);

        assertTrue(CacheAccessor.getBoolean("hiTest", "url"));
        CacheAccessor.putString("hiTest", "url", "https://b");
        assertEquals("https://b", CacheAccessor.getString("hiTest", "url"));
        // "alltype" reads "maint" while there is no "oper"
        assertEquals(3, CacheTypedAccessor.getCount("hiTest", "alltype"));
        assertFalse(CacheTypedAccessor.isAllowed("hiTest", "alltype"));
        CacheTypedAccessor.putLong("hiTest", "maint", 42);
        assertEquals(42, CacheTypedAccessor.getLongValue("hiTest", "alltype"));
        module.putConfigValue("oper", new ConfigValue(new JSONObject("{\"count\":1}")));
        assertEquals(1, CacheTypedAccessor.getCount("hiTest", "alltype"));

        // nothing held: the defaults
        assertEquals("", CacheAccessor.getString("none", "url"));
        assertEquals(7, CacheTypedAccessor.getCount("none", "alltype"));
        assertEquals(10, CacheTypedAccessor.getLimit("hiTest", "none"));
    }

    private static List<String> idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return AnalyticsManager.getInstance().getBackgroundTags();
    }

    @Test
    public void lifecycleTrackerReportsBackgroundOnlyAfter500msWithoutResume() throws Exception {
        Field tracker = ActivityLifecycleTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null); // a new process's tracker, not one an earlier test's activities left in front
        ActivityLifecycleTracker.getInstance().register(RuntimeEnvironment.getApplication());
        PreferenceStore store = PreferenceStore.getInstance();
        int before = AnalyticsManager.getInstance().getBackgroundTags().size();
        long t0 = System.currentTimeMillis();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        long resumed = store.getLong(TAG, -1);
        assertTrue(resumed >= t0);

        // resumed again within 500 ms: still in the foreground
        activity.pause();
        idle(300);
        activity.resume();
        assertEquals(before, idle(1000).size());
        assertEquals(resumed, store.getLong(TAG, -1));

        long t1 = System.currentTimeMillis();
        activity.pause();
        assertEquals(before, idle(499).size());
        assertEquals(TAG, idle(1).get(before));
        long paused = store.getLong(TAG, -1);
        assertTrue(paused >= t1 && paused <= System.currentTimeMillis());
    }
}
