// Stand-in for the HMS HuaweiMobileServicesUtil: keeps the application HMS runs in.
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {

    private static Application application;

    private HuaweiMobileServicesUtil() {
    }

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized Application getApplication() {
        return application;
    }
}
