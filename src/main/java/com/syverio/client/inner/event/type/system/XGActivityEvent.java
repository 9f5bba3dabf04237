/*
 * Stateless event type; bus subscribers tell it apart by class alone.
 */
package com.syverio.client.inner.event.type.system;

import android.content.Context;

public class XGActivityEvent {
    public XGActivityEvent(Context context) {
    }
}
