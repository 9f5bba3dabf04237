// Stand-in for the native game's JNI side of the SDK's pay callbacks (in the game these are native
// methods). The native game is absent here, so what reaches it is logged.
package com.syverio.client.api.cocos2dx;

import android.util.Log;

/**
 * Unlike the native methods, every call here returns at once after one Log.d line. The four calls
 * that take channel codes share describe to build that line.
 */
public class Cocos2dxPayCallBack {
    private static final String TAG = "Cocos2dxPayCallBack";

    public static void onPaySuccess(int code, String msg, String gameTradeNo, String xgTradeNo) {
        Log.d(TAG, "native onPaySuccess code=" + code + " msg=" + msg + " gameTradeNo=" + gameTradeNo
                + " xgTradeNo=" + xgTradeNo);
    }

    public static void onPayCancel(int code, String msg, String gameTradeNo, String channelCode, String channelMsg) {
        Log.d(TAG, "native onPayCancel " + describe(code, msg, gameTradeNo, channelCode, channelMsg));
    }

    public static void onPayFail(int code, String msg, String gameTradeNo, String channelCode, String channelMsg) {
        Log.d(TAG, "native onPayFail " + describe(code, msg, gameTradeNo, channelCode, channelMsg));
    }

    public static void onPayOthers(int code, String msg, String gameTradeNo, String channelCode, String channelMsg) {
        Log.d(TAG, "native onPayOthers " + describe(code, msg, gameTradeNo, channelCode, channelMsg));
    }

    public static void onPayProgress(int code, String msg, String gameTradeNo, String channelCode, String channelMsg) {
        Log.d(TAG, "native onPayProgress " + describe(code, msg, gameTradeNo, channelCode, channelMsg));
    }

    private static String describe(int code, String msg, String gameTradeNo, String channelCode, String channelMsg) {
        return "code=" + code + " msg=" + msg + " gameTradeNo=" + gameTradeNo + " channelCode=" + channelCode
                + " channelMsg=" + channelMsg;
    }
}
