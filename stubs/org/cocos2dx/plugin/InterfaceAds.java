// Stand-in for plugin-x's InterfaceAds (the ads plugin interface AnalyticsElva implements).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    public void showAds(Hashtable<String, String> adsInfo, int pos);
    public void hideAds(Hashtable<String, String> adsInfo);
    public void queryPoints();
    public void spendPoints(int points);
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
