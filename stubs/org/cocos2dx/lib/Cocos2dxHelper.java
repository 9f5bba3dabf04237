// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the Java door into the native game. There is no
// native library here, so what would reach the native side is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    /** The back key goes to the native game (its key listener decides what to do). */
    public static void dispatchBackKeyEvent() {
        Log.d(TAG, "native dispatchBackKeyEvent");
    }

    /** The text the player typed in the edit box dialog goes back to the native edit box. */
    public static void setEditTextDialogResult(String text) {
        Log.d(TAG, "native setEditTextDialogResult: " + text);
    }
}
