// Stand-in for the HMS IAP entry point: hands out the billing client (IapClientStandIn).
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClientStandIn(activity);
    }
}
