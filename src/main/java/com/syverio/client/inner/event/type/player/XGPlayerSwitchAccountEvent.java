package com.syverio.client.inner.event.type.player;

import android.content.Context;

public class XGPlayerSwitchAccountEvent {
    private String customParams;
    private Context context;

    public XGPlayerSwitchAccountEvent(String customParams, Context context) {
        this.customParams = customParams;
        this.context = context;
    }
}
