// Stand-in for the native game's JNI side of the SDK's user callbacks (in the game these are native
// methods). The native game is absent here, so what reaches it is logged.
package com.syverio.client.api.cocos2dx;

import android.util.Log;

public class Cocos2dxUserCallBack {
    private static final String TAG = "Cocos2dxUserCallBack";

    public static void onInitSuccess(int code, String msg, String channelCode) {
        Log.d(TAG, "native onInitSuccess code=" + code + " msg=" + msg + " channelCode=" + channelCode);
    }

    public static void onInitFail(int code, String msg, String channelCode) {
        Log.d(TAG, "native onInitFail code=" + code + " msg=" + msg + " channelCode=" + channelCode);
    }

    public static void onLoginSuccess(int code, String authInfo) {
        Log.d(TAG, "native onLoginSuccess code=" + code + " authInfo=" + authInfo);
    }

    public static void onLoginCancel(int code, String msg) {
        Log.d(TAG, "native onLoginCancel code=" + code + " msg=" + msg);
    }

    public static void onLoginFail(int code, String msg, String channelCode) {
        Log.d(TAG, "native onLoginFail code=" + code + " msg=" + msg + " channelCode=" + channelCode);
    }

    public static void onLogoutFinish(int code, String msg) {
        Log.d(TAG, "native onLogoutFinish code=" + code + " msg=" + msg);
    }
}
