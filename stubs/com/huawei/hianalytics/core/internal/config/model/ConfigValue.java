// Stand-in for the HiAnalytics ConfigValue: one configuration item, read from its JSON form. Keys:
// "enabled", "value" (the ConfigEntry, absent if missing), "count", "label", "limit", "map" (object of
// strings), "string", "long", "allowed", "ready", "locked"; a missing key reads as false, 0, "" or null.
package com.huawei.hianalytics.core.internal.config.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigValue {

    private final boolean enabled;

    private final ConfigEntry entry;

    private final int count;

    private final String label;

    private final int limit;

    private final Map<String, String> map;

    private final String string;

    private long longValue;

    private final boolean allowed;

    private final boolean ready;

    private final boolean locked;

    public ConfigValue(JSONObject json) {
        enabled = json.optBoolean("enabled");
        entry = json.has("value") ? new ConfigEntry(json.optString("value")) : null;
        count = json.optInt("count");
        label = json.optString("label");
        limit = json.optInt("limit");
        JSONObject mapJson = json.optJSONObject("map");
        if (mapJson != null) {
            map = new HashMap<>();
            for (Iterator<String> keys = mapJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, mapJson.optString(key));
            }
        } else {
            map = null;
        }
        string = json.optString("string");
        longValue = json.optLong("long");
        allowed = json.optBoolean("allowed");
        ready = json.optBoolean("ready");
        locked = json.optBoolean("locked");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ConfigEntry getEntry() {
        return entry;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getLimit() {
        return limit;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getString() {
        return string;
    }

    public synchronized long getLongValue() {
        return longValue;
    }

    public synchronized void setLong(long value) {
        this.longValue = value;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLocked() {
        return locked;
    }
}
