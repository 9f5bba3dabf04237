// Stand-in for plugin-x's InterfaceSocial (the social plugin interface SocialXiGua implements).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceSocial {
    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void login();
    public void logout();
    public void submitScore(String leaderboardID, String score);
    public void showLeaderboard(String leaderboardID);
    public void unlockAchievement(Hashtable<String, String> achInfo);
    public void showAchievements();
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
