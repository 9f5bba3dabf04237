/*
 * Reports game events (start-up, registration, login, level-up, payment and play time) as encoded
 * JSON beacons. Initialize stores the context, appId and channel and sends an ini event. Every
 * other method needs that call to have succeeded, and when DeviceInfo.getSessionKey() no longer
 * matches the stored key it re-runs Initialize with the stored values before sending its own
 * event. Each event starts from buildBaseJson, overwrites the t type and adds its own fields, is
 * UTF-8 encoded through PayloadEncoder into lastPayload and is handed to BeaconSender. The role id
 * and level are shared state: the role methods set them and the payment and pause events reuse
 * them.
 */
package com.xiaomi.migamechannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.migamechannel.net.BeaconSender;
import com.xiaomi.migamechannel.utils.AdvertisingId;
import com.xiaomi.migamechannel.utils.DeviceInfo;
import com.xiaomi.migamechannel.utils.PayloadEncoder;

import org.json.JSONObject;

public final class MiGameStatistics {

    private static String TAG = "MiGameStatistics";

    /**
     * Set only by Initialize from the result of BeaconSender.send; while it is false, every public
     * method except Initialize returns false.
     */
    private static boolean initialized = false; // 初始化标志
    private static Context appContext; // 上下文
    /**
     * Start of the current play period in seconds since the epoch; 0 means onResume has not
     * started one, so onPause sends nothing.
     */
    private static long resumeTime = 0; // 启动时间
    /**
     * Holds the most recent encoded payload; each event method writes it and then passes it to
     * BeaconSender.send.
     */
    private static String lastPayload = ""; // 记录上一次数据
    /**
     * Value of DeviceInfo.getSessionKey() captured by the last Initialize that passed its checks;
     * a mismatch makes the event methods initialize again.
     */
    private static String sessionKey = ""; // 防止重复提交

    /**
     * appId and channel are kept so that a session change can re-run Initialize without the
     * caller.
     */
    private static String appId = "";
    private static MiGameChannel channel;
    /**
     * Last known role, reused by payment and pause events when the caller gives no role.
     */
    private static String roleId = "";
    private static String roleLevel = "";

    //充值后
    public static boolean AfterRecharge(String roleId, String roleLevel, String cent) {
        // cent is required, but an empty roleId or roleLevel keeps the stored value, so a payment
        // after Login is tagged with that login's role.
        if (initialized && !TextUtils.isEmpty(cent)) {
            // Because of the short-circuit, Initialize runs only when the session key has changed;
            // it sends an ini beacon first, and if it returns false this event is not sent.
            if (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel)) {
                Log.i(TAG, "AfterRecharge:[roleId:" + roleId + ",roleLevel:" + roleLevel + ",cent:" + cent + "]");

                if (!TextUtils.isEmpty(roleId)) {
                    MiGameStatistics.roleId = roleId;
                }

                if (!TextUtils.isEmpty(roleLevel)) {
                    MiGameStatistics.roleLevel = roleLevel;
                }

                JSONObject jsonObject = buildBaseJson();
                try {
                    jsonObject.put("t", "pay");
                    jsonObject.put("u", MiGameStatistics.roleId);
                    jsonObject.put("l", MiGameStatistics.roleLevel);
                    jsonObject.put("p", cent);
                    // suc marks a completed payment, where BeforeRecharge sends before in the same
                    // payload shape.
                    jsonObject.put("s", "suc");

                    lastPayload = PayloadEncoder.encode((jsonObject.toString()).getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // BeaconSender.send only queues the beacon, so true means queued, not delivered.
                return BeaconSender.send(lastPayload);
            }
        }

        return false;
    }

    //充值前
    public static boolean BeforeRecharge(String roleId, String roleLevel, String cent) {
        if (initialized && !TextUtils.isEmpty(cent)) {
            if (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel)) {
                Log.i(TAG, "BeforeRecharge:[roleId:" + roleId + ",roleLevel:" + roleLevel + ",cent:" + cent + "]");

                if (!TextUtils.isEmpty(roleId)) {
                    MiGameStatistics.roleId = roleId;
                }

                if (!TextUtils.isEmpty(roleLevel)) {
                    MiGameStatistics.roleLevel = roleLevel;
                }

                JSONObject jsonObject = buildBaseJson();
                try {
                    jsonObject.put("t", "pay");
                    jsonObject.put("u", MiGameStatistics.roleId);
                    jsonObject.put("l", MiGameStatistics.roleLevel);
                    jsonObject.put("p", cent);
                    jsonObject.put("s", "before");

                    lastPayload = PayloadEncoder.encode((jsonObject.toString()).getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return BeaconSender.send(lastPayload);
            }
        }

        return false;
    }

    //初始化
    public static boolean Initialize(Context context, String appId, MiGameChannel channel) {
        // A second call within the same session key fails the last check and returns false without
        // sending, even with new arguments.
        if (context != null && !TextUtils.isEmpty(appId) && channel != null
                && !sessionKey.equals(DeviceInfo.getSessionKey())) {

            Log.i(TAG, "Initialize:[version:1.0.5,appId:" + appId + ",channel:" + channel.toString() + "]");

            // Only the application context is kept, so the static field does not hold a passed
            // Activity.
            appContext = context.getApplicationContext();
            MiGameStatistics.appId = appId;
            MiGameStatistics.channel = channel;
            // The key is stored before the send, so it is recorded whatever send returns.
            sessionKey = DeviceInfo.getSessionKey();

            JSONObject jsonObject = buildBaseJson();
            try {
                jsonObject.put("t", "ini");
                lastPayload = PayloadEncoder.encode(jsonObject.toString().getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // initialized takes the result of send, which BeaconSender always returns as true once
            // the task is queued.
            initialized = BeaconSender.send(lastPayload);
            return initialized;
        }

        return false;
    }

    //登录
    public static boolean Login(String roleId, String roleLevel) {
        // Login, Register and RoleLevelUpgrade all require both values and replace the stored role
        // outright.
        if (initialized && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleLevel)) {
            if (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel)) {
                Log.i(TAG, "Login:[roleId:" + roleId + ",roleLevel:" + roleLevel + "]");

                MiGameStatistics.roleId = roleId;
                MiGameStatistics.roleLevel = roleLevel;

                JSONObject jsonObject = buildBaseJson();
                try {
                    jsonObject.put("t", "hd");
                    jsonObject.put("u", roleId);
                    jsonObject.put("l", roleLevel);

                    lastPayload = PayloadEncoder.encode((jsonObject.toString()).getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return BeaconSender.send(lastPayload);
            }
        }

        return false;
    }

    //注册
    public static boolean Register(String roleId, String roleLevel) {
        if (initialized && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleLevel)) {
            if (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel)) {
                Log.i(TAG, "Register:[roleId:" + roleId + ",roleLevel:" + roleLevel + "]");

                MiGameStatistics.roleId = roleId;
                MiGameStatistics.roleLevel = roleLevel;

                JSONObject jsonObject = buildBaseJson();
                try {
                    jsonObject.put("t", "reg");
                    jsonObject.put("u", roleId);
                    jsonObject.put("l", roleLevel);

                    lastPayload = PayloadEncoder.encode((jsonObject.toString()).getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return BeaconSender.send(lastPayload);
            }
        }

        return false;
    }

    //升级
    public static boolean RoleLevelUpgrade(String roleId, String roleLevel) {
        if (initialized && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleLevel)) {
            if (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel)) {
                Log.i(TAG, "RoleLevelUpgrade:[roleId:" + roleId + ",roleLevel:" + roleLevel + "]");

                MiGameStatistics.roleId = roleId;
                MiGameStatistics.roleLevel = roleLevel;

                JSONObject jsonObject = buildBaseJson();
                try {
                    jsonObject.put("t", "up");
                    jsonObject.put("u", roleId);
                    jsonObject.put("l", roleLevel);

                    lastPayload = PayloadEncoder.encode((jsonObject.toString()).getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return BeaconSender.send(lastPayload);
            }
        }

        return false;
    }

    /**
     * Collects the device, app and SDK fields shared by every event; t starts as ini and callers
     * overwrite it. Any exception stops the filling and returns the fields put so far.
     */
    private static JSONObject buildBaseJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", "ini");
            jsonObject.put("i", DeviceInfo.getDeviceId(appContext));

            // Only the XiaoMi channel reads an advertising id; other channels send an empty ifa.
            if (channel.equals(MiGameChannel.XiaoMi)) {
                jsonObject.put("ifa", AdvertisingId.get(appContext));
            } else {
                jsonObject.put("ifa", "");
            }

            jsonObject.put("g", appId);  //游戏编号
            jsonObject.put("v", DeviceInfo.getAppVersion(appContext)); //App版本
            jsonObject.put("sv", "1.0.5");//SDK版本
            jsonObject.put("ch", DeviceInfo.getChannel(appContext, channel));  //渠道
            jsonObject.put("pl", "a"); //平台 android

            jsonObject.put("ua", DeviceInfo.getUserAgent()); //userAgent
            jsonObject.put("m", DeviceInfo.getModel());  //型号
            jsonObject.put("os", DeviceInfo.getOsVersion());  //os版本

            jsonObject.put("cr", DeviceInfo.getCarrier(appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    //游戏暂停
    public static boolean onPause() {
        // Checked before initialized, so a pause without a prior onResume returns false without
        // touching the session.
        if (resumeTime != 0) {
            if (initialized && (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel))) {
                Log.i(TAG, "onPause");

                long leaveTime = System.currentTimeMillis() / 1000;
                // Seconds elapsed since onResume: resumed at 1000 and paused at 1600 gives p of
                // 600.
                long playTime = leaveTime - resumeTime;

                JSONObject jsonObject = buildBaseJson();
                try {
                    jsonObject.put("t", "ti");
                    jsonObject.put("u", roleId);
                    jsonObject.put("l", roleLevel);
                    jsonObject.put("c", String.valueOf(resumeTime));
                    jsonObject.put("le", String.valueOf(leaveTime));
                    jsonObject.put("p", String.valueOf(playTime));
                    lastPayload = PayloadEncoder.encode((jsonObject.toString()).getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared before sending so that the next onPause needs a new onResume; a repeated
                // pause sends nothing.
                resumeTime = 0;

                return BeaconSender.send(lastPayload);
            }
        }

        return false;
    }

    //游戏恢复
    public static boolean onResume() {
        if (initialized && (sessionKey.equals(DeviceInfo.getSessionKey()) || Initialize(appContext, appId, channel))) {
            Log.i(TAG, "onResume");

            // Only the first resume after a pause records a time, so repeated onResume calls do
            // not shorten the reported period.
            if (resumeTime == 0) {
                resumeTime = System.currentTimeMillis() / 1000;  //记录进入时间，供onPause计算时长
            }

            return true;
        }

        return false;
    }
}
