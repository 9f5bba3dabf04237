// Stand-in for plugin-x's SocialWrapper: hands a social plugin's result (5 login success, 6 login failed or
// canceled, 9 logout) to the native side on the GL thread. The native side is absent here, so what would
// reach it is logged.
package org.cocos2dx.plugin;

import android.util.Log;

public class SocialWrapper {
    private static final String TAG = "SocialWrapper";

    public static void onSocialResult(final InterfaceSocial plugin, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = plugin.getClass().getName().replace('.', '/');
                Log.d(TAG, "native onSocialResult " + name + " ret=" + ret + " msg=" + msg);
            }
        });
    }
}
