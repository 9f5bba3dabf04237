// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: holds a FrameLayout with the view onCreateView()
// returns and resumes the native game when the activity resumes and the user is present (screen unlocked,
// or onUserPresent). The native game itself is absent, so nativeResume() logs; showNativeEditorBox is
// there for AppActivity to override.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    private FrameLayout mFrameLayout;
    private boolean mResumed = false;
    private boolean mNativeResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the engine's activity, nothing before this loads the native library or runs
        // Cocos2dxHelper.init; only the frame layout and the view from onCreateView() are set up.
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km == null || !km.isKeyguardLocked()) {
            resumeNative();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        if (mNativeResumed) {
            mNativeResumed = false;
            Log.d(TAG, "native pause");
        }
    }

    /** The user unlocked the screen: the native game resumes if the activity is in front. */
    public void onUserPresent() {
        if (mResumed) {
            resumeNative();
        }
    }

    private void resumeNative() {
        if (!mNativeResumed) {
            mNativeResumed = true;
            nativeResume();
        }
    }

    public void nativeResume() {
        Log.d(TAG, "native resume");
    }

    /** The native edit box asks for text input. */
    public void showNativeEditorBox(String title, String content, int inputMode, int inputFlag,
            int returnType, int maxLength) {
    }
}
