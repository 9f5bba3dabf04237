/*
 * Exposes SDK operations to Unity scripts through a lazily created singleton and routes their
 * results back through one shared SYVERIOUnity3DCallBack. Construction marks the game engine as
 * Unity3D, tries to load the adapter by reflection and hands the possibly null adapter to the
 * callback. Most calls that act on the UI first require a current Activity from the adapter, then
 * post the SDK call to that Activity's UI thread. Without an Activity they log and return without
 * reaching the SDK. Reporting calls parse a JSON string into RoleInfo, PayInfo or BindMobileInfo,
 * falling back to an empty object on malformed JSON, and call the SDK directly on the calling
 * thread.
 */
package com.syverio.client.api.unity3d;

import android.app.Activity;
import android.text.TextUtils;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.BindMobileInfo;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SYVERIOUnity3DWrapper {
    /**
     * Looked up by loadAdapter and also named in the callback's null-adapter error; the class must
     * exist on the classpath under exactly this name.
     */
    public static final String UNITY3D_ADAPTER_CLASS = "com.syverio.client.api.unity3d.SYVERIOUnity3DAdapter";

    private static final String ACTIVITY_NULL_ERROR_MSG = "activity为空";

    /**
     * Null when loading fails, in which case getCurrentActivity returns null and every
     * Activity-checked method returns early.
     */
    private IUnity3DAdapter adapter;

    /**
     * Built once in the constructor and passed to every SDK call that takes a callback, as well as
     * to setCallback, so all results reach Unity through the same object.
     */
    private SYVERIOUnity3DCallBack unity3dCallBack;

    public SYVERIOUnity3DWrapper() {
        XGInfo.setGameEngine(XGInfo.GAME_ENGINE.UNITY3D);
        loadAdapter();
        unity3dCallBack = new SYVERIOUnity3DCallBack(adapter);
    }

    /**
     * Asks the adapter on every call instead of caching, so each call sees whichever Activity the
     * adapter reports at that moment.
     */
    private Activity getCurrentActivity() {
        if(adapter!=null){
            return adapter.getCurrentActivity();
        }else{
            return null;
        }
    }

    private static SYVERIOUnity3DWrapper sInstance;

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from building two wrappers and loading the adapter
     * twice.
     */
    public static SYVERIOUnity3DWrapper getInstance() {
        if (sInstance == null) {
            synchronized (SYVERIOUnity3DWrapper.class) {
                if (sInstance == null) {
                    sInstance = new SYVERIOUnity3DWrapper();
                }
            }
        }
        return sInstance;
    }

    // The adapter class is optional and loaded by reflection
    private void loadAdapter() {
        try {
            // Needs a no-argument constructor. A missing class, a failed instantiation or a
            // ClassCastException for a class not implementing IUnity3DAdapter are all caught below
            // and leave adapter null.
            Class<?> clazz = Class.forName(UNITY3D_ADAPTER_CLASS);
            adapter = (IUnity3DAdapter)clazz.newInstance();

        } catch (Exception e) {
            XGLog.e("can not find class "+UNITY3D_ADAPTER_CLASS);
        }
    }

    public void addLocalNotification(final int year, final int month, final int date, final int hourOfDay, final int minute, final int second, final int repeatNum, final int repeatInterval, final int repeatUnit) {
        XGLog.d("unity call addLocalNotification.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        // runOnUiThread runs the call at once when already on the UI thread and otherwise queues
        // it, so this method may return before the SDK call happens.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().addLocalNotification(year, month, date, hourOfDay, minute, second, repeatNum, repeatInterval, repeatUnit);
            }
        });
    }

    public void bindMobile(String bindMobileInfo, final String captcha) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        // Parsed on the calling thread before posting, so the Runnable captures a finished object;
        // malformed JSON yields an empty BindMobileInfo rather than aborting.
        final BindMobileInfo info = toBindMobileInfo(bindMobileInfo);
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome reaches Unity as an onBindMobileFinish message through
                // unity3dCallBack.
                SYVERIO.getInstance().bindMobile(info, captcha, unity3dCallBack);
            }
        });
    }

    public void exchangeGiftCode(final String uid, final String roleId, final String zoneId,
                                 final String serverId, final String cdkey) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome reaches Unity as an onExchangeGiftCodeFinish message.
                SYVERIO.getInstance().exchangeGiftCode(uid, roleId, zoneId, serverId, cdkey, unity3dCallBack);
            }
        });
    }

    public void exit(final String customerParas) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getCurrentActivity is evaluated again inside the Runnable, at the moment it runs
                // on the UI thread.
                SYVERIO.getInstance().exit(getCurrentActivity(), unity3dCallBack, customerParas);
            }
        });
    }

    public String getChannelId() {
        // Runs synchronously on the caller's thread and needs no Activity, so it works even
        // without an adapter.
        return SYVERIO.getInstance().getChannelId();
    }

    public String getToken() {
        XGLog.d("unity call getToken.............");
        return SYVERIO.getInstance().getToken();
    }

    public boolean isMethodSupport(String method) {
        // Passes the method name straight to the SDK; this wrapper keeps no list of its own.
        return SYVERIO.getInstance().isMethodSupport(method);
    }

    public void login(final String customerParas) {
        XGLog.i("SYVERIO Android login");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is passed here; setCallback is what registers unity3dCallBack as the
                // SDK's user callback.
                SYVERIO.getInstance().login(getCurrentActivity(),  customerParas);
            }
        });
    }

    public void logout(final String customerParas) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().logout(getCurrentActivity(), customerParas);
            }
        });
    }

    public void onCreateRole(String roleInfo) {
        // Role reporting needs no Activity and runs on the caller's thread; malformed roleInfo
        // JSON is logged and an empty RoleInfo is reported instead.
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onCreateRole(info);
    }

    public void onEnterGame(String roleInfo) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onEnterGame(info);
    }

    public void onEvent(String roleInfo, String eventType, String eventName, int val, String eventInfo) {
        // Stays null for a null, empty or malformed eventInfo, e.g. "" gives null while
        // "{\"a\":1}" gives an object with key a; the event is still reported either way.
        JSONObject eventinfoJson = null;
        if (!TextUtils.isEmpty(eventInfo)) {
            try {
                eventinfoJson = new JSONObject(eventInfo);
            } catch (JSONException e) {
                XGLog.e("parse json failed", e);
            }
        }
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onEvent(info, eventType, eventName, val, eventinfoJson);
    }

    public void onMissionBegin(String roleInfo, String missionId, String missionName, String customParams) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onMissionBegin(info, missionId, missionName, customParams);
    }

    public void onMissionFail(String roleInfo, String missionId, String missionName, String customParams) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onMissionFail(info, missionId, missionName, customParams);

    }

    public void onMissionSuccess(String roleInfo, String missionId, String missionName, String customParams) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onMissionSuccess(info, missionId, missionName, customParams);
    }

    public void onPayFinish(String payInfo) {
        XGLog.d("unity call onPayFinish.............");
        // Unlike pay, this needs no Activity and does not go through the UI thread.
        final PayInfo info = toPayInfo(payInfo);
        SYVERIO.getInstance().onPayFinish(info);
    }

    public void onRoleLevelup(String roleInfo) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onRoleLevelup(info);
    }

    public void onVirtualCurrencyConsume(String roleInfo, String itemName, int itemNum, String comment) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onVirtualCurrencyConsume(info, itemName, itemNum, comment);
    }

    public void onVirtualCurrencyPurchase(String roleInfo, int amount, String currencyType, String comment) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onVirtualCurrencyPurchase(info, amount, currencyType, comment);
    }

    public void onVirtualCurrencyReward(String roleInfo, String reason, int amount, String currencyType, String comment) {
        final RoleInfo info = toRoleInfo(roleInfo);
        SYVERIO.getInstance().onVirtualCurrencyReward(info, reason, amount, currencyType, comment);
    }

    public void openUserCenter(final String customerParas) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().openUserCenter(getCurrentActivity(), customerParas);
            }
        });
    }

    public void openWebActivity(String userId, String activityType, String roleId, String zoneId, String serverId) {
        XGLog.d("unity call openWebActivity.............");
        // There is no Activity check here, so without an adapter a null Activity is passed through
        // as is.
        SYVERIO.getInstance().openWebActivity(this.getCurrentActivity(), userId, activityType, roleId, zoneId, serverId);
    }

    public void pay(String payinfo) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        // Parsed before posting so the Runnable captures the built PayInfo.
        final PayInfo payInfo = toPayInfo(payinfo);
        if(payInfo==null){
            // When parsing yields null, Unity is told at once through onPayFail with code 2000 and
            // a default PayInfo, without waiting for the UI thread.
            PayResult payResult = new PayResult(2000,"convert payinfo from json failed","");
            unity3dCallBack.onPayFail(new PayInfo(), payResult);
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome comes back through one of the onPay* callbacks, each forwarding only
                // PayResult.toJson() to Unity.
                SYVERIO.getInstance().pay(getCurrentActivity(), payInfo, unity3dCallBack);
            }
        });
    }

    public void releaseResource(final String customerParas) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().releaseResource(getCurrentActivity(), customerParas);
            }
        });
    }

    public void sendCaptcha(String bindMobileInfo) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        final BindMobileInfo info = toBindMobileInfo(bindMobileInfo);
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome reaches Unity as an onSendCaptchaFinish message.
                SYVERIO.getInstance().sendCaptcha(info, unity3dCallBack);
            }
        });
    }

    public void setCallback() {
        // Registers unity3dCallBack for user events (init, login, logout) and message events;
        // login, logout, switchAccount, openUserCenter and releaseResource pass no callback of
        // their own.
        SYVERIO.getInstance().setUserCallBack(unity3dCallBack);
        SYVERIO.getInstance().setXGMessageCallBack(unity3dCallBack);
    }

    public void setNoDisturbMode(final int startHour, final int startMinute, final int endHour, final int endMinute) {
        XGLog.d("unity call setNoDisturbMode.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hours and minutes are forwarded unchanged; no range check happens here.
                SYVERIO.getInstance().setNoDisturbMode(startHour, startMinute, endHour, endMinute);
            }
        });
    }

    public void setNotificaitonOnForeground(final String onForeground) {
        XGLog.d("unity call setNotificaitonOnForeground.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string is passed to the SDK as is, without being converted to a boolean
                // here.
                SYVERIO.getInstance().setNotificaitonOnForeground(onForeground);
            }
        });
    }

    public void setPingServer(final String pingServer) {
        XGLog.d("unity call setPingServer.............");
        // Needs no Activity and runs directly on the caller's thread.
        SYVERIO.getInstance().setPingServer(pingServer);
    }

    public void setPushCheck(final String setPushCheck) {
        XGLog.d("unity call setPushCheck.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().setPushCheck(setPushCheck);
            }
        });
    }

    public void setResourcePackageName(final String packageName) {
        XGLog.d("unity call setResourcePackageName.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().setResourcePackageName(packageName);
            }
        });
    }

    public void switchAccount(final String customerParas) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().switchAccount(getCurrentActivity(), customerParas);
            }
        });
    }

    public BindMobileInfo toBindMobileInfo(String bindMobileInfo) {
        BindMobileInfo bindmobileInfo;
        try {
            // Malformed JSON is logged and replaced with a default BindMobileInfo, so the catch
            // path never returns null; a successful parse returns whatever parseJson produces.
            JSONObject json = new JSONObject(bindMobileInfo);
            bindmobileInfo = BindMobileInfo.parseJson(json);
        } catch (JSONException e) {
            XGLog.e("set bindMobile failed", e);
            bindmobileInfo = new BindMobileInfo();
        }
        return bindmobileInfo;
    }

    public PayInfo toPayInfo(String payInfo) {
        PayInfo payinfo;
        try {
            JSONObject json = new JSONObject(payInfo);
            // A JSON error gives a default PayInfo rather than null, so pay's null branch depends
            // only on what parseJson returns.
            payinfo = PayInfo.parseJson(json);
        } catch (JSONException e) {
            XGLog.e("set payinfo failed", e);
            payinfo = new PayInfo();
        }
        return payinfo;
    }

    public RoleInfo toRoleInfo(String roleInfo) {
        RoleInfo roleinfo;
        try {
            // Same fallback as the other converters: a JSON error is logged and a default RoleInfo
            // is returned.
            JSONObject json = new JSONObject(roleInfo);
            roleinfo = RoleInfo.parseJson(json);
        } catch (JSONException e) {
            XGLog.e("set roleinfo failed", e);
            roleinfo = new RoleInfo();
        }
        return roleinfo;
    }

    public void xgFeedBack(String uid, String sprid, String gameServerId) {
        XGLog.d("unity call xgFeedBack.............");
        // No Activity check, so a null Activity reaches the SDK when no adapter was loaded.
        SYVERIO.getInstance().xgFeedBack(this.getCurrentActivity(), uid, sprid, gameServerId);
    }

    public void xgPhotoShareActivity(String title, String uri, String url, String text, String pname) {
        XGLog.d("unity call xgPhotoShareActivity.............");
        // The Activity goes in third position, between uri and url, matching the SDK method's
        // parameter order.
        SYVERIO.getInstance().xgPhotoShareActivity(title, uri, this.getCurrentActivity(), url, text, pname);
    }

    public void xgShareLocalImage(String title, String content, String shareChannel, String imagePath, String url, String platformType, String extInfo) {
        XGLog.d("unity call xgShareLocalImage.............");
        // Takes no Activity and runs on the caller's thread; all seven strings are forwarded
        // unchanged.
        SYVERIO.getInstance().xgShareLocalImage(title, content, shareChannel, imagePath, url, platformType, extInfo);
    }

}
