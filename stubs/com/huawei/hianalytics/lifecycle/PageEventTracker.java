// Stand-in for the HiAnalytics PageEventTracker: told when a page view starts (recordPage) and when the
// current one ends (recordPause), it hands each to the app's analytics instance as the events
// "$PageStart" and "$PageEnd" (page name, time, and for the end the duration).
package com.huawei.hianalytics.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;

public class PageEventTracker {

    private static final PageEventTracker INSTANCE = new PageEventTracker();

    private String pageName;
    private long pageStart;

    private PageEventTracker() {
    }

    public static PageEventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordPage(Activity activity, String pageName, Bundle params, long time) {
        this.pageName = pageName;
        this.pageStart = time;
        Bundle event = new Bundle(params);
        event.putString("$PageName", pageName);
        event.putLong("$Time", time);
        HiAnalytics.getInstance(activity).onEvent("$PageStart", event);
    }

    public synchronized void recordPause(Activity activity, long time) {
        Bundle event = new Bundle();
        event.putString("$PageName", pageName);
        event.putLong("$Time", time);
        event.putLong("$Duration", time - pageStart);
        HiAnalytics.getInstance(activity).onEvent("$PageEnd", event);
    }
}
