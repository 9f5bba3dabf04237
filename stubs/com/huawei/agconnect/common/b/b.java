// Stand-in for the AGConnect HTTP client factory (obfuscated name kept): b.a(context) is the one shared
// okhttp client AGConnect requests go through.
package com.huawei.agconnect.common.b;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class b {

    private static OkHttpClient client;

    private b() {
    }

    public static synchronized OkHttpClient a(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        }
        return client;
    }
}
