// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView. There is no native renderer and no GL thread
// here, so events queued for the GL thread run at once on the caller's thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static final String TAG = "Cocos2dxGLSurfaceView";

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /** Orientation the native side lays the scene out in (0 as AppActivity sets it). */
    public void setOrientation(int orientation) {
        Log.d(TAG, "setOrientation " + orientation);
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
