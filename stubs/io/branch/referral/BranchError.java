// Stand-in for the Branch SDK's BranchError: the message of a failed Branch call.
package io.branch.referral;

public class BranchError {
    private final String mErrorMessage;

    public BranchError(String failMsg) {
        mErrorMessage = failMsg;
    }

    public String getMessage() {
        return mErrorMessage;
    }
}
