/*
 * Forwards calls to the SYVERIO SDK, copying arguments into SDK calls on SYVERIO.getInstance().
 * Login, logout, exit, pay, user center, account switch and resource release are instead posted to
 * the UI thread of the stored activity. The singleton keeps three pieces of shared state, each set
 * from outside: the current activity, the GL surface view that SYVERIOCocos2dxCallBack uses to
 * send results back, and that callback object. setCallback, setCurrentActivity and
 * setGlSurfaceView should run first. Until then, the callback handed to bindMobile,
 * exchangeGiftCode, exit, pay and sendCaptcha is null, and the UI-thread calls only log an error
 * and return.
 */
package com.syverio.client.api.cocos2dx;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.BindMobileInfo;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对XGSDK接口封装，提供cocos2dx调用的接口,具体接口说明参考XGSDK类
 *
 */
public class SYVERIOCocos2dxWrapper {
    /**
     * Logged by each method that posts to the UI thread when no activity has been set; the call is
     * then dropped without reaching the SDK.
     */
    private static final String ACTIVITY_NULL_ERROR_MSG = "main activity is null, please check if your main activity " +
            "is inheried from syverio activity or call syverio lifecyle interfaces(such as onCreate/onStart and etc.)";

    /**
     * getInstance creates it on first use, re-checking under the class lock so that concurrent
     * first calls construct only one wrapper.
     */
    private static SYVERIOCocos2dxWrapper sInstance;
    /**
     * Set through setCurrentActivity; read both before posting, for the null check, and again
     * inside each posted Runnable.
     */
    private Activity currentActivity;
    /**
     * Null until setCallback runs; passed directly to the SDK calls that take a callback argument.
     */
    private SYVERIOCocos2dxCallBack callback;
    /**
     * Read by SYVERIOCocos2dxCallBack on every result to queue the forward onto the GL thread.
     */
    private GLSurfaceView glSurfaceView;

    public static SYVERIOCocos2dxWrapper getInstance() {
        if (sInstance == null) {
            synchronized (SYVERIOCocos2dxWrapper.class) {
                if (sInstance == null) {
                    sInstance = new SYVERIOCocos2dxWrapper();
                }
            }
        }

        return sInstance;
    }

    public void setCallback() {
        // A new callback object is built on every call, replacing the previous one in the field.
        callback = new SYVERIOCocos2dxCallBack();
        // If the SDK instance is null, the field is still set, so per-call methods get the
        // callback, but user and message events are not registered.
        if (SYVERIO.getInstance() != null) {
            SYVERIO.getInstance().setUserCallBack(callback);
            SYVERIO.getInstance().setXGMessageCallBack(callback);
        }
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public String getChannelId() {
        return SYVERIO.getInstance().getChannelId();
    }

    //bridge to SYVERIO
    public void bindMobile(String mobile, String uid, String serverId, String zoneId, String roleId, String roleName, String captcha) {
        // The captcha travels beside BindMobileInfo rather than inside it; sendCaptcha fills the
        // same six fields without a captcha.
        BindMobileInfo bindMobileInfo = new BindMobileInfo();
        bindMobileInfo.setMobile(mobile);
        bindMobileInfo.setUid(uid);
        bindMobileInfo.setServerId(serverId);
        bindMobileInfo.setZoneId(zoneId);
        bindMobileInfo.setRoleId(roleId);
        bindMobileInfo.setRoleName(roleName);
        SYVERIO.getInstance().bindMobile(bindMobileInfo, captcha, callback);
    }

    public void exchangeGiftCode(String giftCode, String uid, String serverId, String zoneId, String roleId) {
        SYVERIO.getInstance().exchangeGiftCode(giftCode, uid, serverId, zoneId, roleId, callback);
    }

    /**
     * Returns at once. The SDK exit runs later on the UI thread, and both the activity and
     * callback are read when the Runnable runs, not when exit is called.
     */
    public void exit(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().exit(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), callback, customParams);
            }
        });

    }

    public boolean isMethodSupport(String methodName) {
        return SYVERIO.getInstance().isMethodSupport(methodName);
    }

    /**
     * Same check-then-post pattern as exit, but no callback is passed here.
     */
    public void login(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().login(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), customParams);
            }
        });
    }

    public void logout(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().logout(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), customParams);
            }
        });
    }

    public void onCreateRole(RoleInfo roleInfo) {
        SYVERIO.getInstance().onCreateRole(roleInfo);
    }


    public void onEnterGame(RoleInfo roleInfo) {
        SYVERIO.getInstance().onEnterGame(roleInfo);
    }

    public void onEvent(RoleInfo roleInfo, String eventId, String eventCatalog, int count, String jsonParams) {
        JSONObject extras = null;
        // TextUtils.isEmpty is true for null or "", so extras stays null in that case and also
        // when parsing fails. For example, '{"lv":3}' becomes a one-key JSONObject, while 'lv=3'
        // throws, is logged, and the event is still sent with null extras.
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                extras = new JSONObject(jsonParams);
            } catch (JSONException e) {
                XGLog.e("parse json failed", e);
            }
        }
        SYVERIO.getInstance().onEvent(roleInfo, eventId, eventCatalog, count, extras);
    }

    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, String customParams) {
        SYVERIO.getInstance().onMissionBegin(roleInfo, missionId, missionName, customParams);
    }

    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, String customParams) {
        SYVERIO.getInstance().onMissionFail(roleInfo, missionId, missionName, customParams);
    }

    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, String customParams) {
        SYVERIO.getInstance().onMissionSuccess(roleInfo, missionId, missionName, customParams);
    }

    public void onPayFinish(PayInfo payInfo) {
        // Runs on the calling thread and passes payInfo to the SDK untouched, unlike pay, which
        // posts to the UI thread.
        XGLog.d("cocos call onPayFinish.....................");
        SYVERIO.getInstance().onPayFinish(payInfo);
    }

    public void onRoleLevelup(RoleInfo roleInfo) {
        SYVERIO.getInstance().onRoleLevelup(roleInfo);
    }

    public void onVirtualCurrencyConsume(RoleInfo roleInfo, String consumeWay, int amount, String customParams) {
        SYVERIO.getInstance().onVirtualCurrencyConsume(roleInfo, consumeWay, amount, customParams);
    }

    public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int amount, String currencyType, String customParams) {
        SYVERIO.getInstance().onVirtualCurrencyPurchase(roleInfo, amount, currencyType, customParams);
    }

    public void onVirtualCurrencyReward(RoleInfo roleInfo, String rewardType, int amount, String rewardWay, String customParams) {
        SYVERIO.getInstance().onVirtualCurrencyReward(roleInfo, rewardType, amount, rewardWay, customParams);
    }

    public void openUserCenter(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().openUserCenter(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), customParams);
            }
        });
    }

    public void openWebActivity(String userId, String activityType, String roleId, String zoneId, String serverId) {
        // Runs on the calling thread and passes getCurrentActivity() without the null check the
        // UI-thread methods make; xgFeedBack and xgPhotoShareActivity behave the same way.
        SYVERIO.getInstance().openWebActivity(getCurrentActivity(), userId, activityType, roleId, zoneId, serverId);
    }

    /**
     * payInfo is final so the posted Runnable can capture it; the pay call itself happens only
     * once the UI thread runs that Runnable.
     */
    public void pay(final PayInfo payInfo) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().pay(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), payInfo, callback);
            }
        });
    }

    public void releaseResource(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().releaseResource(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), customParams);
            }
        });
    }

    public void sendCaptcha(String mobile, String uid, String serverId, String zoneId, String roleId, String roleName) {
        BindMobileInfo bindMobileInfo = new BindMobileInfo();
        bindMobileInfo.setMobile(mobile);
        bindMobileInfo.setUid(uid);
        bindMobileInfo.setServerId(serverId);
        bindMobileInfo.setZoneId(zoneId);
        bindMobileInfo.setRoleId(roleId);
        bindMobileInfo.setRoleName(roleName);
        SYVERIO.getInstance().sendCaptcha(bindMobileInfo, callback);
    }

    public void switchAccount(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SYVERIO.getInstance().switchAccount(SYVERIOCocos2dxWrapper.this.getCurrentActivity(), customParams);
            }
        });
    }


    public void xgFeedBack(String uid, String sprid, String gameServerId) {
        SYVERIO.getInstance().xgFeedBack(getCurrentActivity(), uid, sprid, gameServerId);
    }

    public void xgPhotoShareActivity(String title, String uri, String url, String text, String pname) {
        // The activity is passed third here, between title/uri and url, matching the SDK method's
        // parameter order.
        SYVERIO.getInstance().xgPhotoShareActivity(title, uri, getCurrentActivity(), url, text, pname);
    }

    public void xgShareLocalImage(String title, String content, String shareChannel, String imagePath, String url, String platformType, String extInfo) {
        // Takes no activity and no callback, so it needs neither check nor thread switch and
        // passes every argument straight through.
        SYVERIO.getInstance().xgShareLocalImage(title, content, shareChannel, imagePath, url, platformType, extInfo);
    }

}
