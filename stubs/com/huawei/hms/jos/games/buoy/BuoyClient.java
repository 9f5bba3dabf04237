// Stand-in for the HMS games BuoyClient: shows and hides the game's floating buoy (logged; no window here).
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.util.Log;

public class BuoyClient {

    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        Log.i("BuoyClient", "show float window on " + activity);
    }

    public void hideFloatWindow() {
        Log.i("BuoyClient", "hide float window on " + activity);
    }
}
