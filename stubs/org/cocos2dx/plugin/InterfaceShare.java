// Stand-in for plugin-x's InterfaceShare (the share plugin interface Deeplink and MailPlugin implement).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceShare {
    public void configDeveloperInfo(Hashtable<String, String> devInfo);
    public void share(Hashtable<String, String> info);
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
