// Stand-in for the AIHelp (Elva) customer-service SDK: keeps what the app gives it (init's app id, name,
// SDK language, device token, user id/name, server id) and, for showFAQList/showElvaChatServiceFrom2dx,
// records what would be shown (FAQs or the conversation, with the tags/metadata config) and logs it.
// There is no AIHelp service or UI here.
package net.aihelp.chatservice;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class ElvaChatServiceHelper {
    private static final String TAG = "ElvaChatServiceHelper";

    private static String sAppId = null;
    private static String sName = null;
    private static String sLanguage = null;
    private static String sDeviceToken = null;
    private static String sUserId = null;
    private static String sUserName = null;
    private static int sServerId = 0;
    private static String sLastShown = null;
    private static HashMap<String, Object> sLastShownConfig = null;

    public static synchronized void init(Activity activity, String appKey, String domain, String appId) {
        // appKey is dropped and domain is only logged, whereas the real SDK needs both to reach
        // its service.
        sAppId = appId;
        Log.d(TAG, "init appId=" + appId + " domain=" + domain);
    }

    public static synchronized void setName(String name) {
        sName = name;
        Log.d(TAG, "setName " + name);
    }

    public static synchronized void setSDKLanguage(String language) {
        sLanguage = language;
        Log.d(TAG, "setSDKLanguage " + language);
    }

    public static synchronized void registerDeviceToken(String deviceToken, boolean isVip) {
        sDeviceToken = deviceToken;
        Log.d(TAG, "registerDeviceToken " + deviceToken);
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId;
        Log.d(TAG, "setUserId " + userId);
    }

    public static synchronized void setUserName(String userName) {
        sUserName = userName;
        Log.d(TAG, "setUserName " + userName);
    }

    public static synchronized void setServerId(int serverId) {
        sServerId = serverId;
        Log.d(TAG, "setServerId " + serverId);
    }

    public static synchronized void showFAQList(HashMap<String, Object> config) {
        sLastShown = "FAQList";
        sLastShownConfig = config;
        Log.d(TAG, "showFAQList user=" + sUserId + "/" + sUserName + " server=" + sServerId + " config=" + config);
    }

    public static synchronized void showElvaChatServiceFrom2dx(String npcName, String userName, String userId,
            String parseId, int serverId, String showConversationFlag, HashMap<String, Object> config) {
        sUserName = userName;
        sUserId = userId;
        sServerId = serverId;
        sLastShown = "1".equals(showConversationFlag) ? "Conversation" : "ElvaChatService";
        sLastShownConfig = config;
        Log.d(TAG, "showElvaChatServiceFrom2dx npc=" + npcName + " user=" + userId + "/" + userName
                + " server=" + serverId + " token=" + parseId + " showConversation=" + showConversationFlag
                + " config=" + config);
    }

    /** What the app gave: init's app id, name, SDK language, device token, user id/name, server id; what was shown. */
    public static synchronized String getAppId() {
        return sAppId;
    }

    public static synchronized String getName() {
        return sName;
    }

    public static synchronized String getLanguage() {
        return sLanguage;
    }

    public static synchronized String getDeviceToken() {
        return sDeviceToken;
    }

    public static synchronized String getUserId() {
        return sUserId;
    }

    public static synchronized String getUserName() {
        return sUserName;
    }

    public static synchronized int getServerId() {
        return sServerId;
    }

    public static synchronized String getLastShown() {
        return sLastShown;
    }

    public static synchronized HashMap<String, Object> getLastShownConfig() {
        return sLastShownConfig;
    }
}
