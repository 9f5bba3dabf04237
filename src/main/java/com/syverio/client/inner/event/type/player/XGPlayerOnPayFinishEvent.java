package com.syverio.client.inner.event.type.player;

import android.content.Context;

import com.syverio.client.api.entity.PayInfo;

public class XGPlayerOnPayFinishEvent {
    private PayInfo payInfo;
    private Context context;

    public XGPlayerOnPayFinishEvent(PayInfo payInfo, Context context) {
        this.payInfo = payInfo;
        this.context = context;
    }

    public PayInfo payInfo() {
        return payInfo;
    }
}
