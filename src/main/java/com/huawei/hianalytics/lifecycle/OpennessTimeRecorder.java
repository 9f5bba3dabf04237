package com.huawei.hianalytics.lifecycle;

import com.huawei.hianalytics.core.internal.storage.PreferenceStore;

public class OpennessTimeRecorder {
    static OpennessTimeRecorder instance = null;

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new OpennessTimeRecorder();
        }
    }

    public static OpennessTimeRecorder getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void saveStartTime(long j) {
        PreferenceStore.getInstance().putLong("_openness_config_tag", j);
    }

    public void saveEndTime(long j) {
        PreferenceStore.getInstance().replaceLong("_openness_config_tag", j);
    }

    public void savePauseTime(long j) {
        PreferenceStore.getInstance().storeLong("_openness_config_tag", j);
    }

    public void saveResumeTime(long j) {
        PreferenceStore.getInstance().writeLong("_openness_config_tag", j);
    }
}
