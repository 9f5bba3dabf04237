package com.syverio.client.inner.event.type.player;

import android.content.Context;

public class XGPlayerLogoutEvent {
    private String customParams;
    private Context context;

    public XGPlayerLogoutEvent(String customParams, Context context) {
        this.customParams = customParams;
        this.context = context;
    }
}
