// Stand-in for the HMS analytics HiAnalyticsTools: enableLog() turns on the SDK's debug log.
package com.huawei.hms.analytics;

import android.util.Log;

public final class HiAnalyticsTools {

    private HiAnalyticsTools() {
    }

    public static void enableLog() {
        Log.i("HiAnalyticsTools", "analytics log enabled");
    }
}
