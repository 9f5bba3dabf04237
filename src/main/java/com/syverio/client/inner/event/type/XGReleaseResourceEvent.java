/*
 * Stateless event type; bus subscribers match it by its class alone.
 */
package com.syverio.client.inner.event.type;

public class XGReleaseResourceEvent {
    public XGReleaseResourceEvent(String customParams) {
    }
}
