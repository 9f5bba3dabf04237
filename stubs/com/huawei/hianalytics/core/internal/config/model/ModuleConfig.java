// Stand-in for the HiAnalytics ModuleConfig: a module's configuration values by key.
package com.huawei.hianalytics.core.internal.config.model;

import java.util.HashMap;
import java.util.Map;

public class ModuleConfig {

    private final Map<String, ConfigValue> values = new HashMap<>();

    /** The value under key, or null. */
    public synchronized ConfigValue getConfigValue(String key) {
        return values.get(key);
    }

    public synchronized void putConfigValue(String key, ConfigValue value) {
        values.put(key, value);
    }
}
