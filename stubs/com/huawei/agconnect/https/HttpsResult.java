// Stand-in for the AGConnect HttpsResult: the server's answer (status code, message, body text), the
// body readable as an object through an Adapter.Factory.
package com.huawei.agconnect.https;

import android.util.Log;

import java.io.IOException;

public class HttpsResult {

    private final int code;

    private final String message;

    private final String body;

    public HttpsResult(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public String getErrorMsg() {
        return isSuccess() ? null : "HTTP " + code + " " + message + (body == null ? "" : ": " + body);
    }

    public String getResponse() {
        return body;
    }

    /** The body as a type; null if the factory cannot read it as one. */
    public <T> T getResponse(Class<T> type, Adapter.Factory factory) {
        try {
            return factory.responseBodyAdapter(type).adapter(body);
        } catch (IOException e) {
            Log.e("HttpsResult", "reading the response as " + type.getName() + " failed", e);
            return null;
        }
    }
}
