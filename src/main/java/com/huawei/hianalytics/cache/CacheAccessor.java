/*
 * Static helpers that read and write per-module settings held by the ConfigManager singleton,
 * addressed by module name and key. Each accessor resolves the module and then the key's
 * ConfigValue; when either is missing, reads return false or an empty string and putString does
 * nothing.
 */
package com.huawei.hianalytics.cache;

import com.huawei.hianalytics.core.internal.config.model.ConfigEntry;
import com.huawei.hianalytics.core.internal.config.model.ConfigManager;
import com.huawei.hianalytics.core.internal.config.model.ConfigValue;
import com.huawei.hianalytics.core.internal.config.model.ModuleConfig;

public abstract class CacheAccessor {
  private static ConfigEntry findItem(String moduleName, String key) {
    ModuleConfig module = ConfigManager.getInstance().getModule(moduleName);
    if (module != null) {
      ConfigValue configValue = module.getConfigValue(key);
      if (configValue != null) {
        return configValue.getEntry();
      }
    }
    return null;
  }

  /**
   * Repeats findItem's module and key lookup, but reads the flag from the ConfigValue itself
   * rather than from its entry, so it returns false when the value exists but the entry is null.
   */
  public static boolean getBoolean(String moduleName, String key) {
    ModuleConfig module = ConfigManager.getInstance().getModule(moduleName);
    if (module != null) {
      ConfigValue configValue = module.getConfigValue(key);
      if (configValue != null) {
        return configValue.isEnabled();
      }
    }
    return false;
  }

  public static String getString(String moduleName, String key) {
    ConfigEntry entry = findItem(moduleName, key);
    return entry != null ? entry.getValue() : "";
  }

  public static void putString(String moduleName, String key, String value) {
    ConfigEntry entry = findItem(moduleName, key);
    if (entry != null) {
      entry.setValue(value);
    }
  }
}
