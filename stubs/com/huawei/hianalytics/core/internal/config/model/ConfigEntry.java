// Stand-in for the HiAnalytics ConfigEntry: one changeable string setting.
package com.huawei.hianalytics.core.internal.config.model;

public class ConfigEntry {

    private String value;

    public ConfigEntry(String value) {
        this.value = value;
    }

    public synchronized String getValue() {
        return value;
    }

    public synchronized void setValue(String value) {
        this.value = value;
    }
}
