// Stand-in for the HMS push HmsMessaging: keeps whether notification messages are turned on (nothing
// here reads the auto-init flag, so it is not kept); turnOnPush/turnOffPush complete their task at once.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class HmsMessaging {

    private static HmsMessaging instance;

    private boolean pushOn = true;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }

    public Task<Void> turnOnPush() {
        return setPush(true);
    }

    public Task<Void> turnOffPush() {
        return setPush(false);
    }

    /** Whether notification messages are shown (turnOnPush) or not (turnOffPush). */
    public synchronized boolean isPushOn() {
        return pushOn;
    }

    private Task<Void> setPush(boolean on) {
        synchronized (this) {
            pushOn = on;
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
