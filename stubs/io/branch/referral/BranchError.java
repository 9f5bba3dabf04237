// Stand-in for the Branch SDK's BranchError: the message and code of a failed Branch call.
package io.branch.referral;

public class BranchError {
    private final String mErrorMessage;
    private final int mErrorCode;

    public BranchError(String failMsg, int statusCode) {
        mErrorMessage = failMsg;
        mErrorCode = statusCode;
    }

    public String getMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return mErrorMessage;
    }
}
