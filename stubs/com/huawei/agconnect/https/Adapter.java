// Stand-in for the AGConnect https Adapter: converts a request object to its body text and a response
// body text to an object; a Factory hands out both converters (see adapter.JsonAdapterFactory).
package com.huawei.agconnect.https;

import java.io.IOException;

public interface Adapter<F, T> {

    T adapter(F value) throws IOException;

    abstract class Factory {

        public abstract Adapter<Object, String> requestBodyAdapter();

        public abstract <T> Adapter<String, T> responseBodyAdapter(Class<T> type);
    }
}
