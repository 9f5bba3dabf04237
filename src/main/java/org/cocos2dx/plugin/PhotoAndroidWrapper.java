/*
 * Result codes for photo operations, and a bridge that reports a result to native code on the GL
 * thread.
 */
package org.cocos2dx.plugin;

public class PhotoAndroidWrapper {
    public static final int TAKE_PHOTO_SUCCESS = 0;
    public static final int TAKE_PHOTO_FAILED = 1;
    public static final int SELECT_PHOTO_SUCCESS = 2;
    public static final int SELECT_PHOTO_FAILED = 3;
    public static final int UPLOAD_PHOTO_SUCCESS = 4;
    public static final int UPLOAD_PHOTO_FAILED = 5;
    public static final int DOWNLOAD_PHOTO_SUCCESS = 6;
    public static final int DOWNLOAD_PHOTO_FAILED = 7;
    public static final int PERMISSION_FAILED = 8;

    public PhotoAndroidWrapper(){}
    
    private static native void nativeOnPhotoResult(String className, int curRet, String msg);
    
    /**
     * Posts to the GL thread and passes the adapter's class name in slash form, e.g.
     * "org/cocos2dx/plugin/X", with the result code and message.
     */
    public static void onPhotoResult(final InterfacePhoto curAdapter, final int curRet, final String msg) {      
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                PhotoAndroidWrapper.nativeOnPhotoResult(curAdapter.getClass().getName().replace('.', '/'), curRet, msg);
            }
        });
    }
}
