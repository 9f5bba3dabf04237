// Stand-in for the HMS account AuthHuaweiId: the signed-in HUAWEI ID (openId, display name; the unionId
// is not kept, nothing here reads it), written to and read from JSON when it travels in the sign-in
// screen's result intent.
package com.huawei.hms.support.hwid.result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHuaweiId {

    private final String openId;

    private final String displayName;

    public AuthHuaweiId(String openId, String unionId, String displayName) {
        this.openId = openId;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("openId", openId);
            json.put("displayName", displayName);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AuthHuaweiId fromJson(String json) throws JSONException {
        JSONObject account = new JSONObject(json);
        return new AuthHuaweiId(account.getString("openId"), null, account.optString("displayName", null));
    }
}
