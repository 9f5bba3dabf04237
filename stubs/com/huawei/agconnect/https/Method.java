// Stand-in for the AGConnect https Method: turns a request object into an okhttp request. The URL is
// the request's field named "url". Get adds the other (non-static, non-transient, non-null) fields as
// query parameters; Post sends the request as a JSON body through the adapter factory (declare "url"
// transient to keep it out of the body).
package com.huawei.agconnect.https;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Method {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    final Object req;

    Method(Object req) {
        this.req = req;
    }

    abstract Request request() throws IOException;

    HttpUrl url() throws IOException {
        Object url = fieldValue(req, "url");
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url.toString());
        if (parsed == null) {
            throw new IOException("no valid url in request " + req);
        }
        return parsed;
    }

    private static Object fieldValue(Object target, String name) throws IOException {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }
        return null;
    }

    public static class Get<T> extends Method {

        public Get(T req) {
            super(req);
        }

        @Override
        Request request() throws IOException {
            HttpUrl.Builder url = url().newBuilder();
            for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || "url".equals(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    try {
                        Object value = f.get(req);
                        if (value != null) {
                            url.addQueryParameter(f.getName(), String.valueOf(value));
                        }
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
            return new Request.Builder().url(url.build()).get().build();
        }
    }

    public static class Post<T> extends Method {

        private final Adapter.Factory factory;

        public Post(T req, Adapter.Factory factory) {
            super(req);
            this.factory = factory;
        }

        @Override
        Request request() throws IOException {
            String body = factory.requestBodyAdapter().adapter(req);
            return new Request.Builder().url(url()).post(RequestBody.create(body, JSON)).build();
        }
    }
}
