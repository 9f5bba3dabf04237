/*
 * Decides whether the HTTP client retries after an I/O error: at most one retry, given when no
 * response arrived or the request carries no body.
 */
package com.xiaomi.migamechannel.net;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {

    @Override
    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        // executionCount is 1 after the first failure, so only that failure can lead to a retry.
        if (executionCount > 1) {
            return false;
        } else if (exception instanceof NoHttpResponseException) {
            return true;
        } else {
            HttpRequest request = (HttpRequest) context.getAttribute("http.request");
            if (!(request instanceof HttpEntityEnclosingRequest)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
