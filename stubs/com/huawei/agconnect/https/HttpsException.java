// Stand-in for the AGConnect HttpsException: a request that did not get an answer; hasRequest() tells
// whether it had been built and sent (failed on the network) rather than failing before that.
package com.huawei.agconnect.https;

public class HttpsException extends Exception {

    private final boolean hasRequest;

    public HttpsException(boolean hasRequest, String message, Throwable cause) {
        super(message, cause);
        this.hasRequest = hasRequest;
    }

    public boolean hasRequest() {
        return hasRequest;
    }
}
