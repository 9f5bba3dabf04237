// Stand-in for the Xiaomi push client: keeps the registered app id and the aliases it is given, and logs
// them through the Logger the app set. There is no Xiaomi push service here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    private static String sAppId = null;
    private static final Set<String> sAliases = new LinkedHashSet<String>();

    public static void registerPush(Context context, String appID, String appToken) {
        synchronized (MiPushClient.class) {
            sAppId = appID;
        }
        Logger.log("registerPush appId=" + appID + " package=" + context.getPackageName());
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
