// Stand-in for the HiAnalytics ConfigManager: the analytics configuration modules by name (putModule
// registers one) and the current session.
package com.huawei.hianalytics.core.internal.config.model;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, ModuleConfig> modules = new HashMap<>();

    private final Session session = new Session();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The module registered under name, or null. */
    public synchronized ModuleConfig getModule(String name) {
        return modules.get(name);
    }

    public synchronized void putModule(String name, ModuleConfig module) {
        modules.put(name, module);
    }

    public Session getSession() {
        return session;
    }
}
