// Stand-in for the HMS account sign-in service: silent sign-in answers the account signed in earlier
// (kept by HuaweiIdAuthManager) or fails with 2002 (sign-in needed); getSignInIntent is the sign-in
// screen, whose result HuaweiIdAuthManager.parseAuthResultFromIntent reads.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {

    /** Action of the sign-in screen intent. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public HuaweiIdAuthService(Activity activity, HuaweiIdAuthParams params) {
    }

    public Task<AuthHuaweiId> silentSignIn() {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        // Completes at once from the kept account, where HMS completes the task later, once HMS
        // Core answers.
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account != null) {
            source.setResult(account);
        } else {
            source.setException(new ApiException(new Status(2002, "sign in required")));
        }
        return source.getTask();
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage("com.huawei.hwid");
        return intent;
    }
}
