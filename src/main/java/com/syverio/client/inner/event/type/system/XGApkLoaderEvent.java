/*
 * Stateless event type; bus subscribers match it only by its class.
 */
package com.syverio.client.inner.event.type.system;

import android.content.Context;

public class XGApkLoaderEvent {
    public XGApkLoaderEvent(String apkPath, String optimizedDirectory, ClassLoader classLoader, Context context) {
    }
}
