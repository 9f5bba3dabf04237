/*
 * Stateless event; subscribers on the bus match it only by class.
 */
package com.syverio.client.inner.event.type.player;

import android.content.Context;

public class XGPlayerLoginEvent {
    public XGPlayerLoginEvent(String authInfo, Context context) {
    }
}
