// Stand-in for the AGConnect AGCNetworkException: a request that failed on the network.
package com.huawei.agconnect.exception;

public class AGCNetworkException extends AGCException {

    public AGCNetworkException(String errMsg, int code) {
        super(errMsg, code);
    }
}
