// Stand-in for the HMS push HmsMessaging: keeps whether notification messages are turned on;
// turnOnPush/turnOffPush complete their task at once. Turning auto-init on makes the app's push token (once)
// and hands it to the app's declared messaging service, as HMS does.
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.UUID;

public class HmsMessaging {

    private static HmsMessaging instance;

    private boolean pushOn = true;

    private Context context;

    private String token;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        Intent intent = new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        ResolveInfo found = context.getPackageManager().resolveService(intent, 0);
        if (enabled && found != null) {
            context.startService(intent.setClassName(context, found.serviceInfo.name)
                    .putExtra(HmsMessageService.EXTRA_TOKEN, getToken()));
        }
    }

    /** The push token HMS made for this app on this device. */
    public synchronized String getToken() {
        if (token == null) {
            token = context.getPackageName() + ":" + UUID.randomUUID();
        }
        return token;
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
