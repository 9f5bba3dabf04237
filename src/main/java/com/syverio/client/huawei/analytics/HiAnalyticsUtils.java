/*
 * Wraps one lazily created analytics instance and reports fixed game events through it, each as an
 * event name plus a Bundle of named parameters. initHiAnalyticsTools must run first to create the
 * instance. Every report method then goes through checkInstance, which drops the event with a
 * debug log when the analyticsSwitch setting reads as disabled or the instance is still null.
 * Nothing is queued, so events reported before init are lost.
 */
package com.syverio.client.huawei.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

public class HiAnalyticsUtils {

	/**
	 * Shared by all report methods; it is set once by initHiAnalyticsTools and never cleared.
	 */
	private static HiAnalyticsInstance instance = null;

	/**
	 * Returns true only when analytics is switched on and the instance exists; callers skip the
	 * event otherwise.
	 */
	private static boolean checkInstance() {
		if ("false".equals(XGInfo.getValue("analyticsSwitch")) || "fasle".equals(XGInfo.getValue("analyticsSwitch"))) {
			XGLog.d("未使用华为高级分析");
            return false;
        }
        if (null == instance) {
			XGLog.d("HiAnalyticsInstance is null please init it use initHiAnalyticsTools(Activity acticity)");
			return false;
        }
		return true;
	}
	
	public static void initHiAnalyticsTools(Activity activity) {
		if ("false".equals(XGInfo.getValue("analyticsSwitch")) || "fasle".equals(XGInfo.getValue("analyticsSwitch"))) {
            XGLog.d("未使用华为高级分析");
        } else {
			HiAnalyticsTools.enableLog();
			// This guard keeps the first instance, so later calls with another Activity do not
			// replace it.
			if (null == instance) {
				instance = HiAnalytics.getInstance(activity);
			}
        }
	}

	public static void reportCompletePurchase(String transactionId) {
		if (checkInstance()) {
			Bundle bundle = new Bundle();
			bundle.putString("$TransactionId", transactionId);// 订单id
			XGLog.d("analytics-->reportCompletePurchase");
			instance.onEvent("$CompletePurchase", bundle);
		}
	}

	public static void reportCreatePaymentinfo(String id, String name, String category, long quantity) {
		if (checkInstance()) {
			Bundle bundle = new Bundle();
			bundle.putString("$ProductId", id);// 游戏商品id
			bundle.putString("$ProductName", name);// 游戏道具名称
			bundle.putString("$Category", category);// 游戏道具类别
			bundle.putLong("$Quantity", quantity);// 游戏道具数量

			XGLog.d("analytics-->reportCreatePaymentinfo");
			instance.onEvent("$CreatePaymentInfo", bundle);
		}
	}

	/**
	 * Sends the level and role name under the register-account event name.
	 */
	public static void reportCreateRole(long levelId, String roleName) {
		if (checkInstance()){
			Bundle bundle = new Bundle();
			bundle.putLong("$LevelId", levelId);// 等级
			bundle.putString("$RoleName", roleName);// 角色名，如果不涉及角色，以用户名代替
			XGLog.d("analytics-->reportCreateRole");
			// 调用事件上报接口
			instance.onEvent("$RegisterAccount", bundle);
		}
	}

	public static void reportSignin() {
		if (checkInstance()) {
			Bundle bundle = new Bundle();
			bundle.putString("$Channel", "huawei");// 渠道来源
			XGLog.d("analytics-->reportSignin");
			instance.onEvent("$SignIn", bundle);
		}
	}

	public static void reportStartAPP() {
		if (checkInstance()) {
			XGLog.d("analytics-->reportStartAPP");
			// No parameters are attached, so null is passed instead of an empty Bundle.
			instance.onEvent("$StartApp", null);
		}
	}

	public static void reportUpgradeLevel(long level, String roleName) {
		if (checkInstance()){
			Bundle bundle = new Bundle();
			bundle.putLong("$LevelId", level);// 等级
			bundle.putString("$RoleName", roleName);// 角色名，如果不涉及角色，以用户名代替
			XGLog.d("analytics-->reportUpgradeLevel");
			instance.onEvent("$UpgradeLevel", bundle);
		}
	}

	public static void reportcustomizeEvent(String customizeEvent) {
		if (checkInstance()) {
			Bundle bundle = new Bundle();
			bundle.putString("customizeEvent", customizeEvent);
			XGLog.d("analytics-->reportcustomizeEvent");
			// The caller's string is both the event name and the value of the customizeEvent
			// parameter.
			instance.onEvent(customizeEvent, bundle);
		}
	}
}
