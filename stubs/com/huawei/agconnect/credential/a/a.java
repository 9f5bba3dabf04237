// Stand-in for the AGConnect credential holder (obfuscated name kept): a.a() is the holder, b() the
// context AGConnectServicesConfig was last made from (set through a(Context)).
package com.huawei.agconnect.credential.a;

import android.content.Context;

public class a {

    private static final a INSTANCE = new a();

    private Context context;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** Keeps the context the services config was made from. */
    public synchronized void a(Context context) {
        this.context = context;
    }

    public synchronized Context b() {
        return context;
    }
}
