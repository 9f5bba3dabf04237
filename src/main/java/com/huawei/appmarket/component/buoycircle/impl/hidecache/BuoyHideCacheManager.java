/*
 * Keeps an in-memory record of apps whose floating buoy was hidden, keyed by package name plus app
 * id. Saving a hide stores the app's process id at that moment and the hide mode as a JSON string.
 * Later queries compare the stored pid with the app's current pid to tell whether the app was
 * relaunched since the hide. getHideMode returns the stored mode only while no relaunch is
 * detected, and 0 otherwise.
 */
package com.huawei.appmarket.component.buoycircle.impl.hidecache;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.log.BuoyLogger;
import com.huawei.appmarket.component.buoycircle.impl.utils.ProcessUtils;

public class BuoyHideCacheManager {
  
  private static final String HAS_HIDE_PID_KEY = "hide_pid_key";
  
  private static final String HIDE_MODE_KEY = "hide_mode_key";
  
  private static BuoyHideCacheManager instance;
  
  // Key: package name + app id; value: JSON holding the pid at hide time and the hide mode
  private Map<String, String> hideEvents = new HashMap<>();
  
  /**
   * Lazily creates the shared instance; being synchronized, concurrent first calls still end up
   * with one instance.
   */
  public static synchronized BuoyHideCacheManager getInstance() {
    if (instance == null) {
      instance = new BuoyHideCacheManager();
    }
    return instance;
  }
  
  public void saveHideEvent(Context context, AppInfo appInfo, int hideMode) {
    if (context == null || appInfo == null) {
      BuoyLogger.warn("BuoyHideCacheManager", "saveHideBuoyEvent, params invalid");
      return;
    }
    String packageName = appInfo.getPackageName();
    // This pid is what isAppRelaunch later compares against. It is stored as a string, so the
    // comparison there is a string match.
    int pid = getPid(context, packageName);
    String hideKey = buildHideKey(appInfo);
    if (!TextUtils.isEmpty(hideKey)) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(HAS_HIDE_PID_KEY, String.valueOf(pid));
        jsonObject.put(HIDE_MODE_KEY, hideMode);
        // A second save for the same key replaces the earlier pid and mode.
        hideEvents.put(hideKey, jsonObject.toString());
        BuoyLogger.info("BuoyHideCacheManager", "saveHideBuoyEvent,packageName = " + packageName + ",appId = "
            + appInfo.getAppId());
      } catch (JSONException e) {
        BuoyLogger.warn("BuoyHideCacheManager", "saveHideBuoyEvent,meet JSONException");
      }
    }
  }
  
  private String buildHideKey(AppInfo appInfo) {
    // Plain concatenation with no separator, so package "a.b" with app id "1" gives the key
    // "a.b1".
    return appInfo != null ? appInfo.getPackageName() + appInfo.getAppId() : null;
  }
  
  public void removeHideEvent(Context context, AppInfo appInfo) {
    if (context == null || appInfo == null) {
      BuoyLogger.info("BuoyHideCacheManager", "removeHideBuoyEvent failed,context=null?" + (context == null)
          + ",appInfo=null?" + (appInfo == null));
      return;
    }
    String hideKey = buildHideKey(appInfo);
    // Removing a key that was never saved leaves the map unchanged.
    hideEvents.remove(hideKey);
  }
  
  public boolean hasHideEvent(Context context, AppInfo appInfo) {
    String hideKey = buildHideKey(appInfo);
    boolean hasHideEvent = false;
    if (appInfo == null || context == null || TextUtils.isEmpty(hideKey) || hideEvents.isEmpty()) {
      BuoyLogger.warn("BuoyHideCacheManager", "context = " + context + ",BuoyHideKey = " + hideKey);
      return hasHideEvent;
    }
    // Only the presence of an entry is checked here, so an entry saved in an earlier process of
    // the app still counts.
    String hideEvent = hideEvents.get(hideKey);
    if (!TextUtils.isEmpty(hideEvent)) {
      hasHideEvent = true;
      BuoyLogger.warn("BuoyHideCacheManager", "the app has hide event, app info = " + appInfo.toString());
    }
    return hasHideEvent;
  }
  
  /**
   * Returns true only when an entry exists, its pid can be read and it differs from the current
   * pid. For example, a cached "1234" against a current 5678 gives true. Missing data or a parse
   * failure gives false.
   */
  public boolean isAppRelaunch(Context context, AppInfo appInfo) {
    String hideKey = buildHideKey(appInfo);
    if (appInfo == null || context == null || TextUtils.isEmpty(hideKey) || hideEvents.isEmpty()) {
      BuoyLogger.warn("BuoyHideCacheManager", "context = " + context + ",BuoyHideKey = " + hideKey);
      return false;
    }
    String cacheValue = hideEvents.get(hideKey);
    if (TextUtils.isEmpty(cacheValue)) {
      BuoyLogger.info("BuoyHideCacheManager", "not has hide event, return app not relaunch");
      return false;
    }
    String cachePid = null;
    try {
      JSONObject value = new JSONObject(cacheValue);
      cachePid = value.getString(HAS_HIDE_PID_KEY);
    } catch (JSONException e) {
      BuoyLogger.info("BuoyHideCacheManager", "isAppRelaunch, meet exception");
      return false;
    }
    if (TextUtils.isEmpty(cachePid)) {
      BuoyLogger.info("BuoyHideCacheManager", "not has hide event, return app not relaunch");
      return false;
    }
    String packageName = appInfo.getPackageName();
    String currentPid = String.valueOf(getPid(context, packageName));
    // An equal pid means the process that was running at hide time is still alive, so this is not
    // a relaunch.
    if (cachePid.equals(currentPid)) {
      BuoyLogger.info("BuoyHideCacheManager", "has hide event, package name = " + packageName + ",cachePid=" + cachePid
          + ",currentPid" + currentPid);
      return false;
    }
    BuoyLogger.info("BuoyHideCacheManager", "has hide event, package name = " + packageName + ",cachePid=" + cachePid
        + ",currentPid" + currentPid);
    return true;
  }
  
  
  private int getPid(Context context, String packageName) {
    return ProcessUtils.getProcessId(context, packageName);
  }
  
  public int getHideMode(Context context, String appId, String packageName) {
    // Built the same way as buildHideKey, so it finds entries saved through saveHideEvent.
    String hideKey = packageName + appId;
    int hideMode = 0;
    if (context == null || TextUtils.isEmpty(hideKey) || hideEvents.isEmpty()) {
      BuoyLogger.warn("BuoyHideCacheManager", "context = " + context + ",BuoyHideKey = " + hideKey);
      return hideMode;
    }
    // The ids are wrapped in an AppInfo so that the relaunch check looks up the same key.
    boolean relaunch = isAppRelaunch(context,
        new AppInfo.AppInfoBuilder().setAppId(appId).setPackageName(packageName).build());
    // A relaunched app yields 0 even though its old entry remains in the map.
    if (!relaunch && hideEvents.get(hideKey) != null) {
      String cacheValue = hideEvents.get(hideKey);
      try {
        JSONObject value = new JSONObject(cacheValue);
        hideMode = value.getInt(HIDE_MODE_KEY);
      } catch (JSONException e) {
        BuoyLogger.info("BuoyHideCacheManager", "isAppRelaunch, meet exception");
        // An entry whose mode cannot be read falls back to 0, the same value as having no entry.
        hideMode = 0;
      }
    }
    return hideMode;
  }
}
