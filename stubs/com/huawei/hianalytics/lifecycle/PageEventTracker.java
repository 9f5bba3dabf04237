// Stand-in for the HiAnalytics PageEventTracker: recordPage starts a page view (name, params, start
// time) and recordPause ends the current one; it keeps every ended view with its duration.
package com.huawei.hianalytics.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PageEventTracker {

    /** One page view: which page, its params, when it started and how long it lasted (ms). */
    public static class PageView {

        public final String pageName;

        public final Bundle params;

        public final long startTime;

        public final long duration;

        PageView(String pageName, Bundle params, long startTime, long duration) {
            this.pageName = pageName;
            this.params = params;
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    private static final PageEventTracker INSTANCE = new PageEventTracker();

    private final List<PageView> pageViews = new ArrayList<>();

    private String currentPage;

    private Bundle currentParams;

    private long currentStart;

    private PageEventTracker() {
    }

    public static PageEventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordPage(Activity activity, String pageName, Bundle params, long time) {
        currentPage = pageName;
        currentParams = params;
        currentStart = time;
    }

    public synchronized void recordPause(Activity activity, long time) {
        if (currentPage == null) {
            return;
        }
        pageViews.add(new PageView(currentPage, currentParams, currentStart, time - currentStart));
        currentPage = null;
        currentParams = null;
    }

    /** The ended page views, oldest first. */
    public synchronized List<PageView> getPageViews() {
        return new ArrayList<>(pageViews);
    }
}
