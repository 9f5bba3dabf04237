// Stand-in for the native game's JNI side of the SDK's activity callbacks (in the game these are native
// methods). The native game is absent here, so what reaches it is logged.
package com.syverio.client.api.cocos2dx;

import android.util.Log;

public class Cocos2dxActivityCallBack {
    private static final String TAG = "Cocos2dxActivityCallBack";

    public static void onBindMobileFinish(int code, String msg) {
        Log.d(TAG, "native onBindMobileFinish code=" + code + " msg=" + msg);
    }

    public static void onSendCaptchaFinish(int code, String msg) {
        Log.d(TAG, "native onSendCaptchaFinish code=" + code + " msg=" + msg);
    }

    public static void onExchangeGiftCodeFinish(int code, String msg) {
        Log.d(TAG, "native onExchangeGiftCodeFinish code=" + code + " msg=" + msg);
    }
}
