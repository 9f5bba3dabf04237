/*
 * Event pairing an application lifecycle stage (attach base context, create or terminate) with a
 * Context. The constructor sets both, and getXGApplicationLifeType() and context() read them back;
 * each is null if null was passed.
 */
package com.syverio.client.inner.event.type.system;

import android.content.Context;

public class XGApplicationLifeEvent {
    private XGApplicationLifeType xgApplicationLifeType = null;
    private Context context = null;

    public enum XGApplicationLifeType {
        ATTACH_BASE_CONTEXT, ON_CREATE, ON_TERMINATE;
    }

    public XGApplicationLifeEvent(XGApplicationLifeType xgApplicationLifeType, Context context) {
        this.xgApplicationLifeType = xgApplicationLifeType;
        this.context = context;
    }

    public XGApplicationLifeType getXGApplicationLifeType() {
        return xgApplicationLifeType;
    }

    public Context context() {
        return context;
    }
}
