// Stand-in for the native game's JNI side of the SDK's exit callbacks (in the game these are native
// methods). The native game is absent here, so what reaches it is logged.
package com.syverio.client.api.cocos2dx;

import android.util.Log;

public class Cocos2dxExitCallBack {
    private static final String TAG = "Cocos2dxExitCallBack";

    public static void doExit() {
        Log.d(TAG, "native doExit");
    }

    public static void onNoChannelExiter() {
        Log.d(TAG, "native onNoChannelExiter");
    }
}
