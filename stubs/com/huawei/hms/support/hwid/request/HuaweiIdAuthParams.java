// Stand-in for the HMS account HuaweiIdAuthParams: the authorization (scopes) a sign-in asks for.
package com.huawei.hms.support.hwid.request;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME =
        new HuaweiIdAuthParams(Collections.singleton("https://www.huawei.com/auth/games"));

    private final Set<String> scopes;

    HuaweiIdAuthParams(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
    }

    Set<String> getScopes() {
        return scopes;
    }
}
