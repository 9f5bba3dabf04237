// Stand-in for plugin-x's InterfaceAnalytics (the analytics plugin interface AnalyticsBugly implements).
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Analytics plugin calls; lacks plugin-x's stopSession and setSessionContinueMillis.
 */
public interface InterfaceAnalytics {
    public void startSession(String appKey);
    public void setCaptureUncaughtException(boolean isEnabled);
    public void logError(String errorId, String message);
    public void logEvent(String eventId);
    public void logEvent(String eventId, Hashtable<String, String> paramMap);
    public void logTimedEventBegin(String eventId);
    public void logTimedEventEnd(String eventId);
    public void setDebugMode(boolean isDebugMode);
    public String getSDKVersion();
    public String getPluginVersion();
}
