// Stand-in for the HMS account HuaweiIdAuthManager: hands out the sign-in service and reads the sign-in
// screen's result. A result whose data carries an account (extra EXTRA_SIGN_IN_RESULT, the JSON of
// AuthHuaweiId.toJson()) yields it and keeps it as the signed-in account, which later silent sign-ins
// answer; a result without one fails with 2012 (sign-in cancelled).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;

public final class HuaweiIdAuthManager {

    /** Extra of the sign-in screen's result data holding the signed-in account as JSON. */
    public static final String EXTRA_SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";

    /**
     * This lives only in memory and is lost when the process ends, while the HMS account kit keeps
     * the last sign-in across restarts.
     */
    private static AuthHuaweiId signedIn;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    /** The account signed in earlier, or null. */
    public static synchronized AuthHuaweiId getAuthResult() {
        return signedIn;
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        String json = data == null ? null : data.getStringExtra(EXTRA_SIGN_IN_RESULT);
        if (json == null) {
            source.setException(new ApiException(new Status(2012, "sign in cancelled")));
            return source.getTask();
        }
        try {
            AuthHuaweiId account = AuthHuaweiId.fromJson(json);
            synchronized (HuaweiIdAuthManager.class) {
                signedIn = account;
            }
            source.setResult(account);
        } catch (JSONException e) {
            source.setException(new ApiException(new Status(2003, "bad sign in result: " + e.getMessage())));
        }
        return source.getTask();
    }

    /** Tests only: forgets the signed-in account. */
    public static synchronized void resetForTests() {
        signedIn = null;
    }
}
