// Stand-in for the Xiaomi push client: keeps the registered app id and the aliases it is given, and logs
// them through the Logger the app set. There is no Xiaomi push service here: registerPush hands the register
// result to the app's declared MiPush receiver (found through the PackageManager) on the main thread, as Android
// runs a manifest receiver; no broadcast is recorded.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static String sAppId = null;
    private static final Set<String> sAliases = new LinkedHashSet<String>();

    public static void registerPush(Context context, String appID, String appToken) {
        synchronized (MiPushClient.class) {
            sAppId = appID;
        }
        Logger.log("registerPush appId=" + appID + " package=" + context.getPackageName());
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, new MiPushCommandMessage(COMMAND_REGISTER, ErrorCode.SUCCESS));
        for (ResolveInfo found : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ((BroadcastReceiver) context.getClassLoader().loadClass(found.activityInfo.name)
                            .getDeclaredConstructor().newInstance()).onReceive(context, intent);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    public static void setAlias(Context context, String alias, String category) {
        synchronized (MiPushClient.class) {
            sAliases.add(alias);
        }
        Logger.log("setAlias " + alias + " category=" + category + " registered=" + (sAppId != null));
    }

    /** The aliases set so far, in order. */
    public static synchronized Set<String> getAliases() {
        return new LinkedHashSet<String>(sAliases);
    }
}
