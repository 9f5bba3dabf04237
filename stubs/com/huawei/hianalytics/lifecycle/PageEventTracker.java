// Stand-in for the HiAnalytics PageEventTracker: told when a page view starts (recordPage) and when the
// current one ends (recordPause); nothing here reads page views, so it keeps none.
package com.huawei.hianalytics.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class PageEventTracker {

    private static final PageEventTracker INSTANCE = new PageEventTracker();

    private PageEventTracker() {
    }

    public static PageEventTracker getInstance() {
        return INSTANCE;
    }

    public void recordPage(Activity activity, String pageName, Bundle params, long time) {
    }

    public void recordPause(Activity activity, long time) {
    }
}
