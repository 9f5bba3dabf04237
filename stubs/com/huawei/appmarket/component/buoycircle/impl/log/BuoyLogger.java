// Stand-in for the buoy circle BuoyLogger: logs through android.util.Log.
package com.huawei.appmarket.component.buoycircle.impl.log;

import android.util.Log;

public final class BuoyLogger {

    private BuoyLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
