// Stand-in for Tencent Bugly's CrashReport: keeps what the app gives it (init: app id and the number of
// inits; the user id; user data key/values; the scene tag) and logs it. There is no Bugly server here and
// it catches no crashes itself, so the strategy's crash callback is never called and not kept.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    private static int sInitCount = 0;
    private static String sAppId = null;
    private static String sUserId = null;
    private static int sUserSceneTag = 0;
    private static final Map<String, String> sUserData = new LinkedHashMap<String, String>();

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
            UserStrategy strategy) {
        sAppId = appId;
        sInitCount++;
        Log.d(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId;
        Log.d(TAG, "setUserId " + userId);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
        Log.d(TAG, "putUserData " + key + "=" + value);
    }

    public static synchronized String removeUserData(Context context, String key) {
        String old = sUserData.remove(key);
        Log.d(TAG, "removeUserData " + key);
        return old;
    }

    public static synchronized void setUserSceneTag(Context context, int tagId) {
        sUserSceneTag = tagId;
        Log.d(TAG, "setUserSceneTag " + tagId);
    }

    /** What the app gave: the app id of the last init, the number of inits, the user id, user data, scene tag. */
    public static synchronized String getAppId() {
        return sAppId;
    }

    public static synchronized int getInitCount() {
        return sInitCount;
    }

    public static synchronized String getUserId() {
        return sUserId;
    }

    public static synchronized Map<String, String> getUserData() {
        return new LinkedHashMap<String, String>(sUserData);
    }

    public static synchronized int getUserSceneTag() {
        return sUserSceneTag;
    }
}
