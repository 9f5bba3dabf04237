// Stand-in for the Xiaomi game-channel statistics SDK's PayloadEncoder: encodes the beacon's JSON bytes so
// they can go as the "j" query parameter of the beacon URL (URL-safe Base64, one line).
package com.xiaomi.migamechannel.utils;

import android.util.Base64;

public final class PayloadEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
