/*
 * Static getters and a setter over ConfigManager module settings; each picks one ConfigValue by
 * module name and type string and reads or writes a single field of it. Every method delegates the
 * lookup to findItem. When the module or value is absent, each getter returns a fixed fallback
 * instead of throwing: 7 for the count, 10 for the limit, 0 for the long value, an empty string
 * for text, null for the map, true for isAllowed and false for isReady and isLocked. putLong then
 * does nothing.
 */
package com.huawei.hianalytics.cache;

import com.huawei.hianalytics.core.internal.config.model.ConfigManager;
import com.huawei.hianalytics.core.internal.config.model.ConfigValue;
import com.huawei.hianalytics.core.internal.config.model.ModuleConfig;

import java.util.Map;

public abstract class CacheTypedAccessor {
  /**
   * Returns null when the module is missing; otherwise returns the type's value, which may itself
   * be null. For "alltype", a module holding both entries yields "oper", and one holding only
   * "maint" yields that.
   */
  private static ConfigValue findItem(String moduleName, String type) {
    ConfigValue configValue;
    ModuleConfig module = ConfigManager.getInstance().getModule(moduleName);
    if (module != null) {
      // "alltype" looks up "oper" first and falls back to "maint"
      if ("alltype".equals(type)) {
        configValue = module.getConfigValue("oper");
        if (configValue == null) {
          configValue = module.getConfigValue("maint");
        }
      } else {
        configValue = module.getConfigValue(type);
      }
      return configValue;
    }
    return null;
  }

  public static int getCount(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.getCount() : 7;
  }

  public static String getLabel(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.getLabel() : "";
  }

  public static int getLimit(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.getLimit() : 10;
  }

  public static Map<String, String> getMap(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    // Unlike the string getters, no empty substitute is returned here, so callers must handle
    // null.
    return configValue != null ? configValue.getMap() : null;
  }

  public static String getString(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.getString() : "";
  }

  public static long getLongValue(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    if (configValue != null) {
      return configValue.getLongValue();
    }
    return 0;
  }

  public static boolean isAllowed(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.isAllowed() : true;
  }

  public static boolean isReady(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.isReady() : false;
  }

  public static boolean isLocked(String moduleName, String type) {
    ConfigValue configValue = findItem(moduleName, type);
    return configValue != null ? configValue.isLocked() : false;
  }

  public static void putLong(String moduleName, String type, long value) {
    ConfigValue configValue = findItem(moduleName, type);
    if (configValue != null) {
      configValue.setLong(value);
    }
  }
}
