// Stand-in for the Xiaomi game-channel statistics SDK's AdvertisingId, which asks Google Play services for
// the device's advertising id. There is no Play services here, so it answers "" as the SDK does when the
// id can't be had.
package com.xiaomi.migamechannel.utils;

import android.content.Context;

public final class AdvertisingId {

    public static String get(Context context) {
        return "";
    }
}
