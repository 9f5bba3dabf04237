/*
 * Forwards the results of SDK calls to the Unity side as named messages, covering init, login,
 * logout, payment, mobile binding, gift codes, push messages and exit. Each callback sends a Unity
 * function name equal to its own method name, together with a string payload. The payload is
 * either raw content, an empty string, PayResult.toJson(), or JSON built by one of three private
 * helpers. All callbacks share the adapter fixed at construction, and when it is null every
 * message is dropped after an error is logged.
 */
package com.syverio.client.api.unity3d;

import com.syverio.client.api.callback.ActivityCallBack;
import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.MessageCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.ResponseInfo;
import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SYVERIOUnity3DCallBack implements ExitCallBack, PayCallBack,
        UserCallBack , MessageCallBack, ActivityCallBack{

    /**
     * Set only by the constructor and may be null when the wrapper failed to load the adapter
     * class; sendUnityMessage then only logs.
     */
    private IUnity3DAdapter adapter;

    public SYVERIOUnity3DCallBack(IUnity3DAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * Builds an object with "code" and "authInfo", e.g. (0, "abc") gives
     * {"code":0,"authInfo":"abc"}. With org.json, putting a null value removes the key, so a null
     * authInfo leaves that key out. On a JSONException the error is logged and the fields added so
     * far are still returned.
     */
    private String authInfoToJson(int errCode, String authinfo){
        JSONObject result = new JSONObject();
        try {
            result.put("code",errCode);
            result.put("authInfo",authinfo);
        } catch (JSONException e) {
            XGLog.e("toResultJson error.",e);
        }
        return result.toString();
    }

    /**
     * Every callback in this class funnels through here, so this null check is the single place
     * where messages are dropped when no adapter exists.
     */
    private void sendUnityMessage(String functionName, String msg){
        if(adapter!=null){
            XGLog.i("begin to send message to unity, function name is "+functionName+",params is "+msg);
            adapter.sendMessage(functionName,  msg);
        }else{
            XGLog.e("unity adapter is null, please check if com.syverio.client.api.unity3d.SYVERIOUnity3DAdapter exist in your classpath");
        }

    }

    /**
     * response must be non-null, since getCode and getMsg are called on it directly.
     */
    private String toResponseInfoJson(ResponseInfo response){
        JSONObject json = new JSONObject();
        try {
            json.put("code",response.getCode());
            json.put("msg",response.getMsg());
        } catch (JSONException e) {
            XGLog.e("toResponseInfoJson error.",e);
        }
        return json.toString();
    }

    /**
     * channelCode is added only when non-empty, e.g. (1, "fail", "") gives
     * {"code":1,"msg":"fail"}. The callers that pass null, onLoginCancel and onLogoutFinish, never
     * carry it.
     */
    private String toResultJson(int errCode, String errMsg, String channelcode){
        JSONObject result = new JSONObject();
        try {
            result.put("code",errCode);
            result.put("msg",errMsg);
            if(channelcode!=null&&channelcode.length()!=0){
                result.put("channelCode",channelcode);
            }

        } catch (JSONException e) {
            XGLog.e("toResultJson error.",e);
        }
        return result.toString();
    }

    @Override
    public void dealWithCustomAction(String content) {
        XGLog.i("Unity dealWithCustomAction");
        sendUnityMessage("dealWithCustomAction",content);
    }

    @Override
    public void dealWithCustomMessage(String content) {
        XGLog.i("Unity dealWithCustomMessage");
        sendUnityMessage("dealWithCustomMessage",content);
    }

    @Override
    public void dealWithDeviceToken(String token) {
        XGLog.i("Unity dealWithDeviceToken");
        sendUnityMessage("dealWithDeviceToken",token);
    }

    @Override
    public void dealWithNotificationMessage(String content) {
        XGLog.i("Unity dealWithNotificationMessage");
        sendUnityMessage("dealWithNotificationMessage", content);
    }

    @Override
    public void doExit() {
        // Exit carries no data, so an empty string is sent as the payload.
        sendUnityMessage("doExit", "");
    }

    @Override
    public void launchApp(String action) {
        XGLog.i("Unity launchApp");
        sendUnityMessage("launchApp", action);
    }

    @Override
    public void onBindMobileFinish(ResponseInfo responseInfo) {
        // The same code/msg JSON shape is used for onExchangeGiftCodeFinish and
        // onSendCaptchaFinish.
        sendUnityMessage("onBindMobileFinish", toResponseInfoJson(responseInfo));
    }

    @Override
    public void onExchangeGiftCodeFinish(ResponseInfo responseInfo) {
        sendUnityMessage("onExchangeGiftCodeFinish", toResponseInfoJson(responseInfo));
    }

    @Override
    public void onInitFail(int errCode, String errMsg, String channelcode) {
        sendUnityMessage("onInitFail", toResultJson(errCode,errMsg,channelcode));
    }

    @Override
    public void onInitSuccess(int errCode, String errMsg, String channelcode) {
        sendUnityMessage("onInitSuccess", toResultJson(errCode,errMsg,channelcode));
    }

    @Override
    public void onLoginCancel(int errCode, String errMsg) {
        sendUnityMessage("onLoginCancel", toResultJson(errCode,errMsg,null));
    }

    @Override
    public void onLoginFail(int errCode, String errMsg, String channelcode) {
        sendUnityMessage("onLoginFail", toResultJson(errCode,errMsg,channelcode));
    }

    @Override
    public void onLoginSuccess(int errCode, String authInfo) {
        // Success carries auth data instead of a message, so it uses the "authInfo" key rather
        // than "msg".
        sendUnityMessage("onLoginSuccess", authInfoToJson(errCode,authInfo));
    }

    @Override
    public void onLogoutFinish(int errCode, String errMsg) {
        sendUnityMessage("onLogoutFinish", toResultJson(errCode,errMsg,null));
    }

    @Override
    public void onNoChannelExiter() {
        sendUnityMessage("onNoChannelExiter","");
    }

    @Override
    public void onPayCancel(PayInfo payInfo, PayResult payResult) {
        // payInfo is ignored by all five pay callbacks; only payResult is serialized, so it must
        // be non-null.
        sendUnityMessage("onPayCancel", payResult.toJson());
    }

    @Override
    public void onPayFail(PayInfo payInfo, PayResult payResult) {
        sendUnityMessage("onPayFail", payResult.toJson());
    }

    @Override
    public void onPayOthers(PayInfo payInfo, PayResult payResult) {
        sendUnityMessage("onPayOthers", payResult.toJson());
    }

    @Override
    public void onPayProgress(PayInfo payInfo, PayResult payResult) {
        sendUnityMessage("onPayProgress", payResult.toJson());
    }

    @Override
    public void onPaySuccess(PayInfo payInfo, PayResult payResult) {
        sendUnityMessage("onPaySuccess", payResult.toJson());
    }

    @Override
    public void onSendCaptchaFinish(ResponseInfo responseInfo) {
        sendUnityMessage("onSendCaptchaFinish", toResponseInfoJson(responseInfo));
    }

    @Override
    public void openActivity(String action) {
        XGLog.i("Unity openActivity");
        sendUnityMessage("openActivity", action);
    }

    @Override
    public void openUrl(String url) {
        XGLog.i("Unity openUrl");
        sendUnityMessage("openUrl", url);
    }

}
