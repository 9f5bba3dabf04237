// Stand-in for the HiAnalytics session: keeps the current session id.
package com.huawei.hianalytics.core.internal.config.model;

public class Session {

    private String sessionId;

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
