// Stand-in for plugin-x's PluginWrapper: keeps the game's GL view, runs work on the main looper or the
// GL thread (through the GL view's queueEvent), creates the plugins the native game asks for with the
// activity (initPlugin) and hands the activity's calls on to every plugin it created that declares them.
// The native side that holds the plugins is absent here; each call is logged.
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";

    private static Context sContext = null;
    private static final List<Object> sPlugins = new CopyOnWriteArrayList<Object>();
    private static GLSurfaceView sGLSurfaceView = null;
    private static Handler sMainThreadHandler = null;

    /** Starts plugin-x for the activity; plugins created with an earlier activity are let go. */
    public static void init(Context context) {
        Log.d(TAG, "init " + context);
        sContext = context;
        sPlugins.clear();
    }

    /** Creates the plugin (class name with '/' or '.') with the activity, as the native game asks, and keeps it. */
    public static Object initPlugin(String classFullName) {
        Log.d(TAG, "initPlugin " + classFullName);
        try {
            Class<?> c = Class.forName(classFullName.replace('/', '.'));
            Object plugin = c.getDeclaredConstructor(Context.class).newInstance(sContext);
            sPlugins.add(plugin);
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "initPlugin " + classFullName + " failed", e);
            return null;
        }
    }

    private static void callPlugins(String name, Class<?>[] types, Object... args) {
        for (Object plugin : sPlugins) {
            Method method;
            try {
                method = plugin.getClass().getMethod(name, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.invoke(plugin, args);
            } catch (Exception e) {
                Log.e(TAG, name + " of " + plugin.getClass().getName() + " failed", e);
            }
        }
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
        callPlugins("onResume", new Class<?>[0]);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
        callPlugins("onPause", new Class<?>[0]);
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void onNativeResume() {
        Log.d(TAG, "onNativeResume");
        callPlugins("onNativeResume", new Class<?>[0]);
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
        callPlugins("onNewIntent", new Class<?>[] {Intent.class}, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        callPlugins("onActivityResult", new Class<?>[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
    }

    public static void handlePush(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.d(TAG, "handlePush " + (extras == null ? "{}" : extras.toString()));
        callPlugins("handlePush", new Class<?>[] {Intent.class}, intent);
    }
}
