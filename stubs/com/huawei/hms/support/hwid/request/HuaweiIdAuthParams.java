// Stand-in for the HMS account HuaweiIdAuthParams: the authorization a sign-in asks for (nothing here
// reads its scopes, so it carries none).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
