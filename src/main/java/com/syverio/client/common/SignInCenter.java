/*
 * Keeps the most recently signed-in account in one eagerly created shared instance;
 * updateAuthHuaweiId replaces it and getAuthHuaweiId returns it, or null before any update.
 */
package com.syverio.client.common;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInCenter {

    private static SignInCenter INS = new SignInCenter();

    private AuthHuaweiId currentAuthHuaweiId;

    public static SignInCenter get() {
        return INS;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.currentAuthHuaweiId = authHuaweiId;
    }


}
