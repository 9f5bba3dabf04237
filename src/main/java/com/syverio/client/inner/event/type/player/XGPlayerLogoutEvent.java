/*
 * Stateless event type; bus subscribers tell it apart by class alone.
 */
package com.syverio.client.inner.event.type.player;

import android.content.Context;

public class XGPlayerLogoutEvent {
    public XGPlayerLogoutEvent(String customParams, Context context) {
    }
}
