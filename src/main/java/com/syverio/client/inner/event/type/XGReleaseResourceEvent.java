package com.syverio.client.inner.event.type;

public class XGReleaseResourceEvent {
    private String customParams;

    public XGReleaseResourceEvent(String customParams) {
        this.customParams = customParams;
    }
}
