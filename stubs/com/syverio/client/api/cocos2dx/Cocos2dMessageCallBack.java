// Stand-in for the native game's JNI side of the SDK's message (push) callbacks (in the game these are
// native methods). The native game is absent here, so what reaches it is logged.
package com.syverio.client.api.cocos2dx;

import android.util.Log;

public class Cocos2dMessageCallBack {
    private static final String TAG = "Cocos2dMessageCallBack";

    public static void dealWithCustomAction(String msg) {
        Log.d(TAG, "native dealWithCustomAction " + msg);
    }

    public static void dealWithCustomMessage(String msg) {
        Log.d(TAG, "native dealWithCustomMessage " + msg);
    }

    public static void dealWithDeviceToken(String token) {
        Log.d(TAG, "native dealWithDeviceToken " + token);
    }

    public static void dealWithNotificationMessage(String msg) {
        Log.d(TAG, "native dealWithNotificationMessage " + msg);
    }

    public static void launchApp(String msg) {
        Log.d(TAG, "native launchApp " + msg);
    }

    public static void openActivity(String msg) {
        Log.d(TAG, "native openActivity " + msg);
    }

    public static void openUrl(String msg) {
        Log.d(TAG, "native openUrl " + msg);
    }
}
