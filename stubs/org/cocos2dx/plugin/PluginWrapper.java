// Stand-in for plugin-x's PluginWrapper: keeps the game's GL view, runs work on the main looper or the
// GL thread (through the GL view's queueEvent), and takes the activity's lifecycle calls. The plugin
// instances are created and held by the native side, which is absent here, so the lifecycle calls are
// logged.
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";

    private static GLSurfaceView sGLSurfaceView = null;
    private static Handler sMainThreadHandler = null;

    public static void init(Context context) {
        Log.d(TAG, "init " + context);
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    public static void setSavedInstanceState(Bundle savedInstanceState) {
    }

    public static void runOnMainThread(Runnable r) {
        synchronized (PluginWrapper.class) {
            if (sMainThreadHandler == null) {
                sMainThreadHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainThreadHandler.post(r);
    }

    public static void runOnGLThread(Runnable r) {
        if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(r);
        } else {
            Log.i(TAG, "no GL view, call back invoked on the caller's thread");
            r.run();
        }
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void onNativeResume() {
        Log.d(TAG, "onNativeResume");
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
    }

    public static void handlePush(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.d(TAG, "handlePush " + (extras == null ? "{}" : extras.toString()));
    }
}
