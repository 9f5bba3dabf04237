/*
 * Event whose only stored field is the constructor's PayInfo, read back through payInfo().
 */
package com.syverio.client.inner.event.type.player;

import android.content.Context;

import com.syverio.client.api.entity.PayInfo;

public class XGPlayerPayEvent {
    private PayInfo payInfo;

    public XGPlayerPayEvent(PayInfo payInfo, Context context) {
        this.payInfo = payInfo;
    }

    public PayInfo payInfo() {
        return payInfo;
    }
}
