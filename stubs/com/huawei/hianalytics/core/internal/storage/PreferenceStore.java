// Stand-in for the HiAnalytics PreferenceStore: long values by key, in memory. putLong, storeLong and
// writeLong set the value; replaceLong sets it only if the key already has one.
package com.huawei.hianalytics.core.internal.storage;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private final Map<String, Long> values = new HashMap<>();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
    }

    public synchronized void replaceLong(String key, long value) {
        values.replace(key, value);
    }

    public synchronized void storeLong(String key, long value) {
        values.put(key, value);
    }

    public synchronized void writeLong(String key, long value) {
        values.put(key, value);
    }

    /** The value under key, or defValue if it has none. */
    public synchronized long getLong(String key, long defValue) {
        Long value = values.get(key);
        return value == null ? defValue : value;
    }
}
