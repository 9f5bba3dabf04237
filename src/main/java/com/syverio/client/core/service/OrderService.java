/*
 * Creates, cancels and test-notifies payment orders against the recharge server through signed
 * HTTP GET requests. createOrder throttles repeated calls using the shared isCreating flag and
 * lastTime stamp, and builds the create-order URL from PayInfo, device and config values. On the
 * HTTP callback it clears the flag and hands the reply to process on the activity's UI thread.
 * process parses the JSON reply, rebuilds a CreateOrderResponse, checks its sign against one
 * recomputed from the data object, and reports either onOrderCreated or onPayFail. cancelOrder and
 * testChannelNotify only log their results.
 */
package com.syverio.client.core.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.IHttpExecuteCallback;
import com.syverio.client.api.utils.JSONUtils;
import com.syverio.client.api.utils.StringUtil;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.client.core.entity.CreateOrderResponseData;
import com.syverio.client.core.utils.SignUtils;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderService {

    /**
     * Config key for an ad channel id; the same key also names the SharedPreferences fallback read
     * in getCreateOrderUrl.
     */
    private static final String CONFIG_KEY_AD_CHANNEL_ID = "XgAdChannelId";
    private static final String PARAM_XG_PAY_NOTIFY_URL = "xgPayNotifyUrl";
    /**
     * Together with lastTime, this guards against rapid repeated createOrder calls; both fields
     * are static, so every caller in the process shares the guard.
     */
    private static AtomicBoolean isCreating = new AtomicBoolean(false);
    /**
     * Start time of the most recent accepted createOrder, in epoch milliseconds; rejected calls
     * leave it unchanged.
     */
    private static long lastTime = System.currentTimeMillis();

    /**
     * Skips null and empty values, so optional PayInfo fields simply drop out of the signed query.
     * Numeric fields converted with String.valueOf are never empty and are always sent.
     */
    private static void addParam(List<NameValuePair> params, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    public static void cancelOrder(CreateOrderResponse response) {
        cancelOrder(XGInfo.getChannelId(), XGInfo.getXGPlanId(), response);
    }

    /**
     * Sends the cancel request asynchronously; a non-200 code or an exception while building the
     * URL is only logged, and nothing is reported back to the caller.
     */
    public static void cancelOrder(String channelId, String planId, CreateOrderResponse response) {
        try {
            HttpUtils.executeHttpGet(getCancelOrderUrl(response, channelId, planId), true, new IHttpExecuteCallback() {
                @Override
                public void callback(int httpCode, String data) {
                    if (httpCode != 200) {
                        XGLog.e("cancel order failed, server response code is " + httpCode);
                        return;
                    }

                    XGLog.i("cancel order finish, server response data is " + data);
                }
            });
        } catch (Exception e) {
            XGLog.e("fail to cancel order", e);
        }
    }

    /**
     * Shorter overloads take channel and plan from XGInfo where they are omitted and pass a null
     * customInfo where it is omitted, which leaves xgCustomInfo out of the request.
     */
    public static void createOrder(final Activity activity, String channelAppId, final PayInfo payInfo, final OrderCallBack orderCallBack, final PayCallBack payCallBack) {
        createOrder(XGInfo.getChannelId(), XGInfo.getXGPlanId(), activity, channelAppId, payInfo, orderCallBack, payCallBack, null);
    }

    public static void createOrder(final Activity activity, String channelAppId, final PayInfo payInfo, final OrderCallBack orderCallBack, final PayCallBack payCallBack, String customInfo) {
        createOrder(XGInfo.getChannelId(), XGInfo.getXGPlanId(), activity, channelAppId, payInfo, orderCallBack, payCallBack, customInfo);
    }

    public static void createOrder(String channelId, String planId, final Activity activity, String channelAppId, final PayInfo payInfo, final OrderCallBack orderCallBack, final PayCallBack payCallBack) {
        createOrder(channelId, planId, activity, channelAppId, payInfo, orderCallBack, payCallBack, null);
    }

    /**
     * Results arrive only through the callbacks: onPayFail with code 2070 when throttled or 2010
     * on failure, otherwise orderCallBack.onOrderCreated from process.
     */
    public static void createOrder(String channelId, String planId, final Activity activity, String channelAppId, final PayInfo payInfo, final OrderCallBack orderCallBack, final PayCallBack payCallBack, String customInfo) {
        try {
            long currentTime = System.currentTimeMillis();
            // A call is rejected only while a previous request is still in flight and that request
            // started at most 2000 ms ago. Example: a create at t=0 and a second at t=1500 gives
            // 1500 <= 2000, so the second fails with 2070. A third at t=2500, with the first still
            // pending, passes and becomes the new lastTime.
            if (isCreating.get()) {
                if (currentTime - lastTime <= 2000) {
                    payCallBack.onPayFail(payInfo, new PayResult(2070, "Pay failed : order create too frequently", payInfo.getGameTradeNo()));
                    return;
                }
            }

            // Marks a request in flight before sending; the HTTP callback clears the flag before
            // the UI-thread hop, whatever the HTTP code.
            isCreating.set(true);
            lastTime = currentTime;
            HttpUtils.executeHttpGet(getCreateOrderUrl(activity, channelAppId, payInfo, customInfo, channelId, planId), true, new IHttpExecuteCallback() {
                @Override
                public void callback(final int httpCode, final String data) {
                    isCreating.set(false);
                    // process calls into the game's callbacks, so they run on the activity's UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            process(httpCode, data, payInfo, payCallBack, orderCallBack);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building the URL or starting the request; the
            // reported message carries the exception's message.
            payCallBack.onPayFail(payInfo, new PayResult(2010, "[XG]order created failed, " + e.getMessage(), payInfo.getGameTradeNo()));
        }
    }

    /**
     * Cancel requests name the order by the trade number held in the create response's data, and
     * the channel id and app id also appear as path segments, giving
     * base/pay/cancel-order/channelId/xgAppId?query.
     */
    private static String getCancelOrderUrl(CreateOrderResponse response, String channelId, String planId) throws Exception {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        addParam(params, "type", "cancel-order");
        addParam(params, "tradeNo", response.getData().getTradeNo());
        addParam(params, "xgAppId", XGInfo.getXGAppId());
        addParam(params, "planId", planId);
        addParam(params, "channelId", channelId);
        addParam(params, "ts", SignUtils.SIMPLE_DATE_FORMAT.format(new Date()));

        // SignUtils turns the ordered parameter list into the query string that goes after the
        // question mark.
        String query = SignUtils.generateSignRequestContent(params);

        return MessageFormat.format("{0}/pay/cancel-order/{1}/{2}?{3}", getRechargeUrl(), channelId, XGInfo.getXGAppId(), query);
    }

    /**
     * The parameter order here is the order handed to SignUtils; addParam drops null or empty
     * values rather than sending them blank.
     */
    private static String getCreateOrderUrl(Activity activity, String channelAppId, PayInfo payInfo, String customInfo, String channelId, String planId) throws Exception {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        addParam(params, "type", "create-order");
        addParam(params, "channelAppId", channelAppId);
        addParam(params, "xgAppId", XGInfo.getXGAppId());
        addParam(params, "channelId", channelId);
        addParam(params, "uid", payInfo.getUid());
        addParam(params, "zoneId", payInfo.getZoneId());
        addParam(params, "serverId", payInfo.getServerId());
        addParam(params, "roleId", payInfo.getRoleId());
        addParam(params, "roleName", payInfo.getRoleName());
        addParam(params, "roleLevel", payInfo.getRoleLevel());
        addParam(params, "roleVipLevel", payInfo.getRoleVipLevel());
        addParam(params, "currencyName", payInfo.getCurrencyName());
        addParam(params, "productId", payInfo.getProductId());
        addParam(params, "productName", payInfo.getProductName());
        addParam(params, "productDesc", payInfo.getProductDesc());
        addParam(params, "productQuantity", String.valueOf(payInfo.getProductQuantity()));
        addParam(params, "productUnitPrice", String.valueOf(payInfo.getProductUnitPrice()));
        addParam(params, "totalAmount", String.valueOf(payInfo.getTotalAmount()));
        addParam(params, "paidAmount", String.valueOf(payInfo.getPayAmount()));
        addParam(params, "customInfo", payInfo.getCustomInfo());
        addParam(params, "ts", SignUtils.SIMPLE_DATE_FORMAT.format(new Date()));
        addParam(params, "planId", planId);
        addParam(params, "buildNumber", XGInfo.getXGBuildNumber());
        addParam(params, "deviceId", XGInfo.getXGDeviceId());
        addParam(params, "deviceBrand", Build.BRAND);
        addParam(params, "deviceModel", Build.MODEL);
        addParam(params, "gameTradeNo", payInfo.getGameTradeNo());
        addParam(params, "gameCallbackUrl", payInfo.getGameCallbackUrl());
        addParam(params, "tokenId", XGInfo.getAuthToken());
        addParam(params, "packageName", XGInfo.getPackageName());
        // packageChannels is sent only when the configured channel id holds several ids separated
        // by ';' or ','.
        String channelIdsString = XGInfo.getChannelId();
        if (isMultipleChannelsPackage(channelIdsString)) {
            addParam(params, "packageChannels", channelIdsString);
        }
        // The ad channel comes from config first, then falls back to the value saved under the
        // same key in the private syverio preferences; if both are empty, addParam leaves it out.
        String adChannelId = XGInfo.getValue(CONFIG_KEY_AD_CHANNEL_ID);
        if (adChannelId == null || adChannelId.length() == 0)
            adChannelId = activity.getSharedPreferences("syverio", Context.MODE_PRIVATE).getString(CONFIG_KEY_AD_CHANNEL_ID, null);
        addParam(params, "adChannelId", adChannelId);

        if (customInfo != null)
            addParam(params, "xgCustomInfo", customInfo);

        String query = SignUtils.generateSignRequestContent(params);

        return MessageFormat.format("{0}/pay/create-order/{1}/{2}?{3}", getRechargeUrl(), channelId, XGInfo.getXGAppId(), query);
    }

    /**
     * Normally returns the configured recharge base URL. Only for the yingyongbao channel, and
     * only when the configured URL contains the given marker host, is it swapped for a fixed
     * alternate base.
     */
    private static String getRechargeUrl() {
        String url = XGInfo.getXGRechargeUrl();
        if ("yingyongbao".equals(XGInfo.getChannelId()) && url.contains("p2.recharge.example")) {
            url = "https://p2qq.recharge.example";
        }

        return url;
    }

    /**
     * Rebuilds the sign for a response data object: every key except sign whose string value is
     * non-empty goes into the list, which SignUtils then signs. Key order follows JSONObject.keys
     * iteration.
     */
    private static String getSign(JSONObject json) throws Exception {
        List<NameValuePair> keyValues = new LinkedList<NameValuePair>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = JSONUtils.getString(json, key);
            if ("sign".equals(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            keyValues.add(new BasicNameValuePair(key, value));
        }
        return SignUtils.getSign(keyValues);
    }

    /**
     * Unlike the cancel URL, this reads the trade number straight from the response object and
     * puts only the app id in the path.
     */
    private static String getTestChannelNotifyUrl(CreateOrderResponse response, String channelId, String planId) throws Exception {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        addParam(params, "type", "testchannel-notify");
        addParam(params, "xgAppId", XGInfo.getXGAppId());
        addParam(params, "planId", planId);
        addParam(params, "channelId", channelId);
        addParam(params, "deviceId", XGInfo.getXGDeviceId());
        addParam(params, "tradeNo", response.getTradeNo());
        addParam(params, "ts", SignUtils.SIMPLE_DATE_FORMAT.format(new Date()));

        String query = SignUtils.generateSignRequestContent(params);

        return MessageFormat.format("{0}/pay/testchannel-notify/{1}?{2}", getRechargeUrl(), XGInfo.getXGAppId(), query);
    }

    public static String getXgPayNotifyUrl() {
        return XGInfo.getValue(PARAM_XG_PAY_NOTIFY_URL);
    }

    /**
     * Splits on ';' or ','. Example: "a;b" gives two parts, so the result is true, and "a" gives
     * one, so it is false. split drops trailing empty parts, so "a," also counts as one channel.
     */
    private static boolean isMultipleChannelsPackage(String channelIdsString) {
        return channelIdsString.split("[;,]").length > 1;
    }

    /**
     * Each failure path calls onPayFail with code 2010 and returns, so orderCallBack is reached
     * only after HTTP 200, a code of "0" and a matching sign.
     */
    private static void process(int httpCode, String data, PayInfo payInfo, PayCallBack payCallBack, OrderCallBack orderCallBack) {
        if (httpCode != 200) {
            XGLog.e("sdkserver http code is not correct, http code is " + httpCode);
            payCallBack.onPayFail(payInfo, new PayResult(2010, "[XG]order created failed, http code is " + httpCode, payInfo.getGameTradeNo()));
            return;
        }

        JSONObject dataJson;
        CreateOrderResponse response;
        try {
            JSONObject rootJson = new JSONObject(data);
            String code = JSONUtils.getString(rootJson, "code");
            // Any code other than the string "0" is a server-side refusal. The failure message is
            // itself a small JSON text holding the server code and message, with a missing message
            // sent as an empty string.
            if (!"0".equals(code)) {
                XGLog.e("sdkserver response code is not correct, response is " + data);
                XGLog.e("创建订单失败:" + rootJson.optString("msg"));
                String msg = JSONUtils.getString(rootJson, "msg");
                JSONObject reasonJson = new JSONObject();
                reasonJson.put("code", code);
                reasonJson.put("msg", StringUtil.isEmpty(msg) ? "" : msg);
                payCallBack.onPayFail(payInfo, new PayResult(2010, reasonJson.toString(), payInfo.getGameTradeNo()));
                return;
            }

            // Fields are copied one by one, including the server's sign; dataJson is declared
            // outside the try so the sign check below can rehash the same object.
            dataJson = rootJson.optJSONObject("data");
            CreateOrderResponseData responseData = new CreateOrderResponseData();
            responseData.setChannelAppId(JSONUtils.getString(dataJson, "channelAppId"));
            responseData.setXgAppId(JSONUtils.getString(dataJson, "xgAppId"));
            responseData.setChannelId(JSONUtils.getString(dataJson, "channelId"));
            responseData.setPlanId(JSONUtils.getString(dataJson, "planId"));
            responseData.setUid(JSONUtils.getString(dataJson, "uid"));
            responseData.setTradeNo(JSONUtils.getString(dataJson, "tradeNo"));
            responseData.setChannelTradeNo(JSONUtils.getString(dataJson, "channelTradeNo"));
            responseData.setPrepayId(JSONUtils.getString(dataJson, "prepayId"));
            responseData.setNonceStr(JSONUtils.getString(dataJson, "nonceStr"));
            responseData.setCustomInfo(JSONUtils.getString(dataJson, "customInfo"));
            responseData.setGameTradeNo(JSONUtils.getString(dataJson, "gameTradeNo"));
            responseData.setTokenUrl(JSONUtils.getString(dataJson, "tokenUrl"));
            responseData.setSubmitTime(JSONUtils.getString(dataJson, "submitTime"));
            responseData.setSign(JSONUtils.getString(dataJson, "sign"));

            response = new CreateOrderResponse();

            response.setCode(code);
            response.setMsg(JSONUtils.getString(rootJson, "msg"));
            response.setData(responseData);
        } catch (Exception e) {
            XGLog.e("parse sdkserver ret failed, data = " + data, e);
            payCallBack.onPayFail(payInfo, new PayResult(2010, "[XG]order created failed, " + e, payInfo.getGameTradeNo()));
            return;
        }

        try {
            // The server's sign must equal the one recomputed locally from the data fields; a
            // mismatch or any exception while computing it fails the order.
            String sign = getSign(dataJson);
            if (!response.getData().getSign().equals(sign)) {
                XGLog.e("create order failed, the sign of sdkserver response is not correct");
                payCallBack.onPayFail(payInfo, new PayResult(2010, "[XG]order created failed, sign verify failed", payInfo.getGameTradeNo()));
                return;
            }
        } catch (Exception e) {
            XGLog.e("create order failed, generate sign failed", e);
            payCallBack.onPayFail(payInfo, new PayResult(2010, "[XG]order created failed, generate sign error", payInfo.getGameTradeNo()));
            return;
        }

        orderCallBack.onOrderCreated(payInfo, response);
    }

    public static void testChannelNotify(CreateOrderResponse response) {
        testChannelNotify(XGInfo.getChannelId(), XGInfo.getXGPlanId(), response);
    }

    /**
     * Asks the server to record a payment result for the test channel; as with cancelOrder,
     * outcomes are only logged.
     */
    public static void testChannelNotify(String channelId, String planId, CreateOrderResponse response) {
        try {
            HttpUtils.executeHttpGet(getTestChannelNotifyUrl(response, channelId, planId), true, new IHttpExecuteCallback() {
                @Override
                public void callback(int httpCode, String data) {
                    if (httpCode != 200) {
                        XGLog.e("notify pay result for test channel failed, server response code is " + httpCode);
                        return;
                    }

                    XGLog.i("notify pay result for test channel failed, server response data is " + data);
                }
            });
        } catch (Exception e) {
            XGLog.e("fail to notify pay result for test channel", e);
        }
    }
}
