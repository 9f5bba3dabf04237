package com.syverio.client.inner.event.type.player;

import android.content.Context;

public class XGPlayerLoginEvent {
    private String authInfo;
    private Context context;

    public XGPlayerLoginEvent(String authInfo, Context context) {
        this.authInfo = authInfo;
        this.context = context;
    }
}
