/*
 * Event exposing the PayInfo passed at construction through payInfo(), its only stored field.
 */
package com.syverio.client.inner.event.type.player;

import android.content.Context;

import com.syverio.client.api.entity.PayInfo;

public class XGPlayerOnPayFinishEvent {
    private PayInfo payInfo;

    public XGPlayerOnPayFinishEvent(PayInfo payInfo, Context context) {
        this.payInfo = payInfo;
    }

    public PayInfo payInfo() {
        return payInfo;
    }
}
