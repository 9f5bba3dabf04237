/*
 * Lazily created singleton that writes app start, end, pause and resume timestamps to
 * PreferenceStore under the single key "_openness_config_tag", each through a different
 * PreferenceStore write method. getInstance checks for null without a lock, and createInstance
 * rechecks under the class lock so repeated calls keep the first instance.
 */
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

    public void saveStartTime(long startTime) {
        PreferenceStore.getInstance().putLong("_openness_config_tag", startTime);
    }

    public void saveEndTime(long endTime) {
        PreferenceStore.getInstance().replaceLong("_openness_config_tag", endTime);
    }

    public void savePauseTime(long pauseTime) {
        PreferenceStore.getInstance().storeLong("_openness_config_tag", pauseTime);
    }

    public void saveResumeTime(long resumeTime) {
        PreferenceStore.getInstance().writeLong("_openness_config_tag", resumeTime);
    }
}
