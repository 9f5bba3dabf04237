// Stand-in for the HMS analytics AnalyticsManager: told when the app goes to the background; keeps the
// tags it was told, in order.
package com.huawei.hms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private final List<String> backgroundTags = new ArrayList<>();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onBackground(String tag) {
        Log.d("AnalyticsManager", "onBackground " + tag);
        backgroundTags.add(tag);
    }

    /** The tags onBackground was called with, oldest first. */
    public synchronized List<String> getBackgroundTags() {
        return new ArrayList<>(backgroundTags);
    }
}
