/*
 * Builds a signed, Base64-encoded login credential string for the server. Each shorter authInfo
 * overload passes through to the six-argument one, taking channel and plan from XGInfo where they
 * are omitted and leaving extData null where it is omitted. That version gathers app, channel,
 * timestamp, plan, token, user, device and name values into a parameter list and signs the list
 * through SignUtils. It then copies every pair and the sign into a JSON object and encodes its
 * text.
 */
package com.syverio.client.core.service;

import android.text.TextUtils;
import android.util.Base64;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.utils.SignUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AuthService {
    private static final String CONFIG_KEY_AD_CHANNEL_ID = "XgAdChannelId";

    public static String authInfo(String authToken, String uid, String name) {
        return authInfo(XGInfo.getChannelId(), XGInfo.getXGPlanId(), authToken, uid, name, null);
    }

    public static String authInfo(String authToken, String uid, String name, String extData) {
        return authInfo(XGInfo.getChannelId(), XGInfo.getXGPlanId(), authToken, uid, name, extData);
    }

    public static String authInfo(String channelId, String planId, String authToken, String uid, String name) {
        return authInfo(channelId, planId, authToken, uid, name, null);
    }

    public static String authInfo(String channelId, String planId, String authToken, String uid, String name, String extData) {
        String authInfo = "";

        try {
            List<NameValuePair> authParams = new LinkedList<NameValuePair>();

            SignUtils.addParam(authParams, "xgAppId", XGInfo.getXGAppId());
            SignUtils.addParam(authParams, "channelId", channelId);
            SignUtils.addParam(authParams, "ts", SignUtils.SIMPLE_DATE_FORMAT.format(new Date()));
            SignUtils.addParam(authParams, "planId", planId);
            SignUtils.addParam(authParams, "authToken", authToken);
            SignUtils.addParam(authParams, "uid", uid);
            SignUtils.addParam(authParams, "deviceId", XGInfo.getXGDeviceId());
            SignUtils.addParam(authParams, "name", name);

            // The ad channel is optional: it joins the signed set only when the config holds a
            // non-empty value, while extData is added whenever it is not null.
            String adChannelId = XGInfo.getValue(CONFIG_KEY_AD_CHANNEL_ID);
            if (!TextUtils.isEmpty(adChannelId))
                SignUtils.addParam(authParams, "adChannelId", adChannelId);
            if (extData != null)
                SignUtils.addParam(authParams, "extData", extData);

            // The sign is computed over the list before the sign key is added to the JSON, so it
            // never covers its own value.
            String sign = SignUtils.getSign(authParams);

            JSONObject authInfoObj = new JSONObject();
            for (NameValuePair nvp : authParams) {
                authInfoObj.put(nvp.getName(), nvp.getValue());
            }

            authInfoObj.put("sign", sign);

            // NO_WRAP keeps the Base64 output on one line. Any exception along the way is logged
            // and the method returns the empty string, so callers must treat an empty result as
            // failure.
            authInfo = new String(Base64.encode(authInfoObj.toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            XGLog.e("gen auth info failed", e);
        }

        return authInfo;
    }
}
