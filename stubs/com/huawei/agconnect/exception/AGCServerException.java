// Stand-in for the AGConnect AGCServerException: a request the server answered with an error, or that failed otherwise.
package com.huawei.agconnect.exception;

public class AGCServerException extends AGCException {

    public AGCServerException(String errMsg, int code) {
        super(errMsg, code);
    }
}
