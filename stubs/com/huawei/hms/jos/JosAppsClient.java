// Stand-in for the HMS games JosAppsClient: init() initialises the game service (logs it; nothing else here needs it).
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosAppsClient {

    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.i("JosAppsClient", "game service initialised for " + activity.getPackageName());
    }
}
