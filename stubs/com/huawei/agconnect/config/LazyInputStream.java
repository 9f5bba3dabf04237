// Stand-in for the AGConnect LazyInputStream: a config stream opened only when first needed, by get(context).
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {

    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    /** Opens the stream (get(context)); null if it cannot be opened. */
    public final InputStream loadInputStream() {
        return get(context);
    }
}
