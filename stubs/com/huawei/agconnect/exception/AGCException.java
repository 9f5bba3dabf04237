// Stand-in for the AGConnect AGCException: a failure with an error message and code.
package com.huawei.agconnect.exception;

public class AGCException extends Exception {

    private final int code;

    public AGCException(String errMsg, int code) {
        super(errMsg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
