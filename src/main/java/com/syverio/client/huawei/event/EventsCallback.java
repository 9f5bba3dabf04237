/*
 * Receives the session id from a game-begin submission, or null after an API failure.
 */
package com.syverio.client.huawei.event;

public interface EventsCallback {
    public void onCallback(String traceId);

}
