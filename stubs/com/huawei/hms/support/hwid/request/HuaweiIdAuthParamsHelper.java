// Stand-in for the HMS account HuaweiIdAuthParamsHelper: hands out the HuaweiIdAuthParams of a preset.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    private final HuaweiIdAuthParams base;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        this.base = base;
    }

    public HuaweiIdAuthParams createParams() {
        // Hands back the preset itself, where HMS builds a new params object.
        return base;
    }
}
