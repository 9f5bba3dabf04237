package com.syverio.client.inner.event.type.system;

import android.content.Context;

public class XGActivityEvent {
    protected Context context = null;

    public XGActivityEvent(Context context) {
        this.context = context;
    }
}
