package com.syverio.client.inner.event.type.system;

import android.content.Context;

public class XGApkLoaderEvent {
    private String apkPath;
    private String optimizedDirectory;
    private ClassLoader classLoader;
    private Context context;

    public XGApkLoaderEvent(String apkPath, String optimizedDirectory, ClassLoader classLoader, Context context) {
        this.apkPath = apkPath;
        this.optimizedDirectory = optimizedDirectory;
        this.classLoader = classLoader;
        this.context = context;
    }
}
