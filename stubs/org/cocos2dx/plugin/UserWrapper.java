// Stand-in for plugin-x's UserWrapper: hands a user plugin's action result to the native side on the GL
// thread. The native side is absent here, so what would reach it is logged.
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
    private static final String TAG = "UserWrapper";

    public static void onActionResult(InterfaceUser obj, int ret, String msg) {
        final int curRet = ret;
        final String curMsg = msg;
        final InterfaceUser curAdapter = obj;
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = curAdapter.getClass().getName().replace('.', '/');
                Log.d(TAG, "native onActionResult " + name + " ret=" + curRet + " msg=" + curMsg);
            }
        });
    }
}
