/*
 * Declares a listener that gets the user, payment and exit callbacks it inherits, plus game
 * events: virtual currency, missions, roles, login and logout, custom events, Application and
 * Activity lifecycle steps, push messages, payments and a ping server setting. UserCallBackWrapper
 * gets an instance from SDKFactory.getDataMonitor(). It forwards each init, login and logout
 * result to that instance after the game's own callback, and skips it when the instance is null.
 * No method has a default body, so an implementation must supply all of them, each overload
 * included.
 */
package com.syverio.client.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PushInfo;
import com.syverio.client.api.entity.RoleInfo;

import org.json.JSONObject;

public interface XGDataMonitor extends UserCallBack, PayCallBack, ExitCallBack {

	/**
	 * The overload below differs only by a trailing orderId; the same pairing is used for the
	 * purchase methods.
	 */
	void onVirtualCurrencyReward(RoleInfo roleInfo, String virtualCurrencyName, int virtualCurrencyRewardCount, String reason);

	void onVirtualCurrencyReward(RoleInfo roleInfo, String virtualCurrencyName, int virtualCurrencyRewardCount, String reason,
			String orderId);

	void onVirtalCurrencyPurchase(RoleInfo roleInfo, int virtualCurrencyPurchaseCount, String itemname);

	void onVirtalCurrencyPurchase(RoleInfo roleInfo, int virtualCurrencyPurchaseCount, String itemname, String orderId);

	void onVirtalCurrencyConsume(RoleInfo roleInfo, String itemName, int itemCount, String itemCategory);

	void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, String role);

	void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, String role);

	void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, String role);

	void onCreateRole(RoleInfo roleInfo, String roleId);

	void onEnterGame(RoleInfo roleInfo, String roleId);

	void onRoleLevelUp(RoleInfo roleInfo, String roleLevel);

	void login(Activity activity, String dialogId);

	void logout(Activity activity, String dialogId);

	void onEvent(RoleInfo roleInfo, String eventId, String eventName, int roleLevel, JSONObject data);

	/**
	 * The two application hooks take a plain Context, unlike the Activity hooks that follow.
	 */
	void onApplicationCreate(Context application);

	void onApplicationAttachBaseContext(Context application);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	/**
	 * Besides the Activity, these two hooks pass on the Intent, and onActivityResult also passes
	 * the request and result codes.
	 */
	void onNewIntent(Activity activity, Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onPushMessage(PushInfo message);

	void onPayFinish(PayInfo payInfo);

	void onPay(final Activity context, PayInfo payInfo, String extra);

	void setPingServer(String pingServer);
}
