// Stand-in for the HMS analytics entry point: hands out the one HiAnalyticsInstance of the app and, as the
// analytics SDK does when the app takes its instance, registers the page tracker on the application.
package com.huawei.hms.analytics;

import android.app.Application;
import android.content.Context;

import com.huawei.hianalytics.lifecycle.ActivityLifecycleTracker;

public final class HiAnalytics {

    private static HiAnalyticsInstance instance;
    private static Application trackedApplication;

    private HiAnalytics() {
    }

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        Application application = (Application) context.getApplicationContext();
        if (application != trackedApplication) {
            trackedApplication = application;
            ActivityLifecycleTracker.getInstance().register(application);
        }
        return instance;
    }
}
