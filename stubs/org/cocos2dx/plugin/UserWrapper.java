// Stand-in for plugin-x's UserWrapper: hands a user plugin's action result to the native side on the GL
// thread. The native side is absent here, so what would reach it is logged.
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
    private static final String TAG = "UserWrapper";

    public static void onActionResult(final InterfaceUser plugin, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = plugin.getClass().getName().replace('.', '/');
                Log.d(TAG, "native onActionResult " + name + " ret=" + ret + " msg=" + msg);
            }
        });
    }
}
