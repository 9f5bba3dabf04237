/*
 * Turns one HTTP call into a Task that callers can listen on. sendHttpRequest builds a new
 * HttpsKit around an OkHttpClient, picks POST or GET, and runs the request. It then routes the
 * outcome into a TaskCompletionSource, whose task it returns at once. A successful response
 * becomes the requested type. A failed response or a thrown error becomes an AGC exception,
 * carrying code 0, 1 or 2, or the server's own code. One static JSON adapter factory encodes
 * request bodies and decodes responses.
 */
package com.huawei.agconnect.common.http;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.exception.AGCNetworkException;
import com.huawei.agconnect.exception.AGCServerException;
import com.huawei.agconnect.https.Adapter;
import com.huawei.agconnect.https.HttpsException;
import com.huawei.agconnect.https.HttpsKit;
import com.huawei.agconnect.https.HttpsResult;
import com.huawei.agconnect.https.Method;
import com.huawei.agconnect.https.adapter.JsonAdapterFactory;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import okhttp3.OkHttpClient;

/**
 * 网络请求执行者，将网络请求包装成task模式
 *
 */
public class RequestExecutor {
    /**
     * Shared by every call: it serializes POST bodies and decodes responses whose target class is
     * not String.
     */
    private static final Adapter.Factory jsonAdapterFactory = new JsonAdapterFactory();

    /**
     * Returns before the request finishes, and a listener completes the task later. httpMethod 1
     * means POST with req sent as a JSON body; any other value, such as 0, sends GET with req.
     * clazz decides how the body is read.
     */
    public static <Req, Rsp> Task<Rsp> sendHttpRequest(Req req, int httpMethod, Class<Rsp> clazz) {
        Context context = com.huawei.agconnect.credential.a.a.a().b();
        final TaskCompletionSource<Rsp> completionSource = new TaskCompletionSource<>();
        OkHttpClient okHttpClient = com.huawei.agconnect.common.b.b.a(context);
        // A new HttpsKit is built on every call, so nothing about the client setup is kept between
        // requests here.
        HttpsKit httpsKit = new HttpsKit.Builder().client(okHttpClient).build();
        Method httpMethods;
        if (httpMethod == 1) {
            httpMethods = new Method.Post<>(req, jsonAdapterFactory);
        } else {
            httpMethods = new Method.Get<>(req);
        }
        httpsKit
            .create(context)
            .execute(httpMethods)
            .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<HttpsResult>() {
                // A helper of this listener, not an override. A response whose isSuccess is false
                // still arrived from the server, so it becomes an AGCServerException that carries
                // the response's own code.
                public void handleResult(HttpsResult response) {
                    if (response.isSuccess()) {
                        Rsp rsp;
                        // For String, the raw body is cast and returned without JSON decoding. Any
                        // other class is parsed from JSON through the shared factory, so Foo.class
                        // yields a Foo.
                        if (String.class.equals(clazz)) {
                            rsp = (Rsp) response.getResponse();
                        } else {
                            rsp = response.getResponse(clazz, jsonAdapterFactory);
                        }
                        completionSource.setResult(rsp);
                    } else {
                        AGCServerException exception = new AGCServerException(response.getErrorMsg(), response.code());
                        completionSource.setException(exception);
                    }
                }

                @Override
                public void onSuccess(HttpsResult httpsResult) {
                    handleResult(httpsResult);
                }
            })
            .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Transport failures use code 1 when the exception carries a request and 0
                    // otherwise. The message is the full stack trace text, not just getMessage.
                    if (e instanceof HttpsException) {
                        int errorCode = 0;
                        HttpsException httpsException = (HttpsException) e;
                        if (httpsException.hasRequest()) {
                            errorCode = 1;
                        }
                        AGCNetworkException exception = new AGCNetworkException(Log.getStackTraceString(e), errorCode);
                        completionSource.setException(exception);
                    } else {
                        AGCServerException exception =
                            new AGCServerException(Log.getStackTraceString(e), 2);
                        completionSource.setException(exception);
                    }
                }
            });
        // The task is returned at once, and callers attach their own listeners to learn the
        // result.
        return completionSource.getTask();
    }
}
