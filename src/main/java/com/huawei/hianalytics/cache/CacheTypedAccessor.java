package com.huawei.hianalytics.cache;

import com.huawei.hianalytics.core.internal.config.model.ConfigManager;
import com.huawei.hianalytics.core.internal.config.model.ConfigValue;
import com.huawei.hianalytics.core.internal.config.model.ModuleConfig;

import java.util.Map;

public abstract class CacheTypedAccessor {
  private static ConfigValue findItem(String str, String str2) {
    ConfigValue configValue;
    ModuleConfig module = ConfigManager.getInstance().getModule(str);
    if (module != null) {
      // "alltype" looks up "oper" first and falls back to "maint"
      if ("alltype".equals(str2)) {
        configValue = module.getConfigValue("oper");
        if (configValue == null) {
          configValue = module.getConfigValue("maint");
        }
      } else {
        configValue = module.getConfigValue(str2);
      }
      return configValue;
    }
    configValue = null;
    return configValue;
  }

  public static int getCount(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.getCount() : 7;
  }

  public static String getLabel(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.getLabel() : "";
  }

  public static int getLimit(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.getLimit() : 10;
  }

  public static Map<String, String> getMap(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.getMap() : null;
  }

  public static String getString(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.getString() : "";
  }

  public static long getLongValue(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    if (findItem != null) {
      return findItem.getLongValue();
    }
    return 0;
  }

  public static boolean isAllowed(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.isAllowed() : true;
  }

  public static boolean isReady(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.isReady() : false;
  }

  public static boolean isLocked(String str, String str2) {
    ConfigValue findItem = findItem(str, str2);
    return findItem != null ? findItem.isLocked() : false;
  }

  public static void putLong(String str, String str2, long j) {
    ConfigValue findItem = findItem(str, str2);
    if (findItem != null) {
      findItem.setLong(j);
    }
  }
}
