// Stand-in for the EMUI system ServiceManagerEx: the binders of system services, by name
// (e.g. "HiMPEngineService"); addService registers one.
package com.huawei.android.os;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManagerEx {

    private static final Map<String, IBinder> services = new HashMap<>();

    private ServiceManagerEx() {
    }

    /** The binder registered under name, or null if none is. */
    public static synchronized IBinder getService(String name) {
        return services.get(name);
    }

    /** Registers binder under name (null removes the registration). */
    public static synchronized void addService(String name, IBinder binder) {
        if (binder == null) {
            services.remove(name);
        } else {
            services.put(name, binder);
        }
    }
}
