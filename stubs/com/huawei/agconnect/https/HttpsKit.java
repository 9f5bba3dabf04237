// Stand-in for the AGConnect HttpsKit: runs a Method's request through the okhttp client it was built
// with and completes a Task with the HttpsResult, or with an HttpsException if no answer came.
package com.huawei.agconnect.https;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpsKit {

    private final OkHttpClient client;

    private HttpsKit(OkHttpClient client) {
        this.client = client;
    }

    public Client create(Context context) {
        return new Client();
    }

    public static class Builder {

        private OkHttpClient client;

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public HttpsKit build() {
            return new HttpsKit(client != null ? client : new OkHttpClient());
        }
    }

    public class Client {

        public Task<HttpsResult> execute(Method method) {
            final TaskCompletionSource<HttpsResult> source = new TaskCompletionSource<>();
            Request request;
            try {
                request = method.request();
            } catch (IOException | RuntimeException e) {
                source.setException(new HttpsException(false, "building the request failed: " + e, e));
                return source.getTask();
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    source.setException(new HttpsException(true, "request failed: " + e, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        String text = body == null ? null : body.string();
                        source.setResult(new HttpsResult(response.code(), response.message(), text));
                    } catch (IOException e) {
                        source.setException(new HttpsException(true, "reading the response failed: " + e, e));
                    }
                }
            });
            return source.getTask();
        }
    }
}
