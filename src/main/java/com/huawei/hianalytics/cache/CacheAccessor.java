package com.huawei.hianalytics.cache;

import com.huawei.hianalytics.core.internal.config.model.ConfigEntry;
import com.huawei.hianalytics.core.internal.config.model.ConfigManager;
import com.huawei.hianalytics.core.internal.config.model.ConfigValue;
import com.huawei.hianalytics.core.internal.config.model.ModuleConfig;

public abstract class CacheAccessor {
  private static ConfigEntry findItem(String str, String str2) {
    ModuleConfig module = ConfigManager.getInstance().getModule(str);
    if (module != null) {
      ConfigValue configValue = module.getConfigValue(str2);
      if (configValue != null) {
        return configValue.getEntry();
      }
    }
    return null;
  }

  public static boolean getBoolean(String str, String str2) {
    ModuleConfig module = ConfigManager.getInstance().getModule(str);
    if (module != null) {
      ConfigValue configValue = module.getConfigValue(str2);
      if (configValue != null) {
        return configValue.isEnabled();
      }
    }
    return false;
  }

  public static String getString(String str, String str2) {
    ConfigEntry findItem = findItem(str, str2);
    return findItem != null ? findItem.getValue() : "";
  }

  public static void putString(String str, String str2, String str3) {
    ConfigEntry findItem = findItem(str, str2);
    if (findItem != null) {
      findItem.setValue(str3);
    }
  }
}
