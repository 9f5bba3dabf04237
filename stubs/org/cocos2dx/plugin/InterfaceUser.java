// Stand-in for plugin-x's InterfaceUser (the user plugin interface BranchSDK and PushNotificationMi implement).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
    public void configDeveloperInfo(Hashtable<String, String> devInfo);
    public void login();
    public void logout();
    public boolean isLogined();
    public String getSessionID();
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
