/*
 * Turns SDK callbacks into report messages. Each callback builds a JSONObject through newMessage,
 * which sets msgType and the role fields, then adds its own event fields and hands the object to
 * MessageSender.send. Any exception while building or sending is logged and swallowed, so the SDK
 * flow that raised the event goes on. The lifecycle hooks drive MessageSender. onApplicationCreate
 * loads the config, sets up the message filter and starts the heartbeat. onStart refreshes the
 * network type, and onStop notifies the sender. onEnterGame, onMissionSuccess and onLogoutFinish
 * also call into MessageSender alongside their own messages.
 */
package com.syverio.client.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.PushInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.data.utils.MessageSender;
import com.syverio.client.data.utils.XGDataConfig;
import com.syverio.client.data.utils.XGDataEnviroment;
import com.syverio.client.inner.XGDataMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报模块，由 SDKFactory 按类名加载
 * 每个 SDK 事件生成一条消息（msgType + 角色信息 + 事件字段），交给 MessageSender 缓存并批量发送
 * */
public class XGDataAgent implements XGDataMonitor {

	/**
	 * Public version label of this reporting module.
	 */
	public static final String XGDATA_VERSION = "2.1.10";

	private static final String MSG_TYPE = "msgType";

	/**
	 * 把角色信息写入消息
	 * */
	public static void putRoleInfo(JSONObject msg, RoleInfo roleInfo) throws JSONException {
		// With a null role no role fields are added; the message still carries msgType and its
		// event fields.
		if (roleInfo == null) {
			return;
		}
		msg.put("uid", roleInfo.getUid());
		msg.put("roleId", roleInfo.getRoleId());
		msg.put("roleName", roleInfo.getRoleName());
		msg.put("roleLevel", roleInfo.getRoleLevel());
		msg.put("roleType", roleInfo.getRoleType());
		msg.put("gender", roleInfo.getGender());
		msg.put("serverId", roleInfo.getServerId());
		msg.put("serverName", roleInfo.getServerName());
		msg.put("zoneId", roleInfo.getZoneId());
		msg.put("zoneName", roleInfo.getZoneName());
		msg.put("partyName", roleInfo.getPartyName());
		// The create time is sent as epoch milliseconds through getTime(), and only when it is
		// set.
		if (roleInfo.getRoleCreateTime() != null) {
			msg.put("roleCreateTime", roleInfo.getRoleCreateTime().getTime());
		}
	}

	/**
	 * 新建消息；事件没有带角色信息时使用进入游戏时记录的角色
	 * */
	private static JSONObject newMessage(String msgType, RoleInfo roleInfo) throws JSONException {
		JSONObject msg = new JSONObject();
		msg.put(MSG_TYPE, msgType);
		// A non-null argument always takes precedence over the recorded role, so events that pass
		// a role report that role.
		putRoleInfo(msg, roleInfo != null ? roleInfo : MessageSender.instance.getRoleInfo());
		return msg;
	}

	private static void putPayInfo(JSONObject msg, PayInfo payInfo) throws JSONException {
		// Null pay info leaves the message with role fields and, where present, result fields
		// only.
		if (payInfo == null) {
			return;
		}
		msg.put("gameTradeNo", payInfo.getGameTradeNo());
		msg.put("productId", payInfo.getProductId());
		msg.put("productName", payInfo.getProductName());
		msg.put("productQuantity", payInfo.getProductQuantity());
		msg.put("productUnitPrice", payInfo.getProductUnitPrice());
		msg.put("payAmount", payInfo.getPayAmount());
		msg.put("totalAmount", payInfo.getTotalAmount());
		msg.put("currencyName", payInfo.getCurrencyName());
	}

	private static void sendPayResult(String msgType, PayInfo payInfo, PayResult payResult) {
		try {
			JSONObject msg = newMessage(msgType, null);
			putPayInfo(msg, payInfo);
			if (payResult != null) {
				// The result supplies gameTradeNo only when payInfo is null, so a value from
				// payInfo is never overwritten.
				if (payInfo == null) {
					msg.put("gameTradeNo", payResult.getGameTradeNo());
				}
				msg.put("resultCode", payResult.getCode());
				msg.put("resultMsg", payResult.getMsg());
				msg.put("xgTradeNo", payResult.getXgTradeNo());
				msg.put("channelCode", payResult.getChannelCode());
				msg.put("channelMsg", payResult.getChannelMsg());
			}
			MessageSender.send(msg);
		} catch (Exception e) {
			// Errors in building or sending are logged and swallowed, so the calling pay callback
			// flow goes on.
			XGLog.e("[DataMonitor] build " + msgType + " msg failed", e);
		}
	}

	/**
	 * Shared by the init, login and logout events; resultMsg and channelCode may be null.
	 */
	private static void sendResult(String msgType, int resultCode, String resultMsg, String channelCode) {
		try {
			JSONObject msg = newMessage(msgType, null);
			msg.put("resultCode", resultCode);
			msg.put("resultMsg", resultMsg);
			msg.put("channelCode", channelCode);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build " + msgType + " msg failed", e);
		}
	}

	/**
	 * ext is filled from the string the mission callbacks pass last, which is separate from the
	 * roleInfo object.
	 */
	private static void sendMission(String msgType, RoleInfo roleInfo, String missionId, String missionName, String ext) {
		try {
			JSONObject msg = newMessage(msgType, roleInfo);
			msg.put("missionId", missionId);
			msg.put("missionName", missionName);
			msg.put("ext", ext);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build " + msgType + " msg failed", e);
		}
	}

	/**
	 * Sends a message that holds only msgType and the role fields.
	 */
	private static void sendRole(String msgType, RoleInfo roleInfo) {
		try {
			MessageSender.send(newMessage(msgType, roleInfo));
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build " + msgType + " msg failed", e);
		}
	}

	/**
	 * The given string is stored under customParams; the login and logout hooks pass their
	 * dialogId here.
	 */
	private static void sendCustomParams(String msgType, String customParams) {
		try {
			JSONObject msg = newMessage(msgType, null);
			msg.put("customParams", customParams);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build " + msgType + " msg failed", e);
		}
	}

	/* ---------------- UserCallBack ---------------- */

	@Override
	public void onInitSuccess(int resultCode, String resultMsg, String channelCode) {
		// Init success and init failure share sendResult and differ only in msgType.
		sendResult("sdk.init.success", resultCode, resultMsg, channelCode);
	}

	@Override
	public void onInitFail(int resultCode, String resultMsg, String channelCode) {
		sendResult("sdk.init.fail", resultCode, resultMsg, channelCode);
	}

	@Override
	public void onLoginSuccess(int resultCode, String authInfo) {
		// authInfo 已由 UserCallBackWrapper 解析出 authToken，随每条消息的 xgAuthToken 发送
		sendResult("account.login.success", resultCode, null, null);
	}

	@Override
	public void onLoginFail(int resultCode, String resultMsg, String channelCode) {
		// A login failure keeps the channel's code, while cancel and logout report none.
		sendResult("account.login.fail", resultCode, resultMsg, channelCode);
	}

	@Override
	public void onLoginCancel(int resultCode, String resultMsg) {
		sendResult("account.login.cancel", resultCode, resultMsg, null);
	}

	@Override
	public void onLogoutFinish(int resultCode, String resultMsg) {
		sendResult("account.logout.finish", resultCode, resultMsg, null);
		// The logout message is built before MessageSender.onLogoutFinish runs, so it still uses
		// whatever role state that call may change.
		MessageSender.onLogoutFinish();
	}

	/* ---------------- PayCallBack ---------------- */

	@Override
	public void onPaySuccess(PayInfo payInfo, PayResult payResult) {
		// Each pay outcome differs only in msgType: pay.success, pay.fail, pay.cancel,
		// pay.progress or pay.others.
		sendPayResult("pay.success", payInfo, payResult);
	}

	@Override
	public void onPayFail(PayInfo payInfo, PayResult payResult) {
		sendPayResult("pay.fail", payInfo, payResult);
	}

	@Override
	public void onPayCancel(PayInfo payInfo, PayResult payResult) {
		sendPayResult("pay.cancel", payInfo, payResult);
	}

	@Override
	public void onPayProgress(PayInfo payInfo, PayResult payResult) {
		sendPayResult("pay.progress", payInfo, payResult);
	}

	@Override
	public void onPayOthers(PayInfo payInfo, PayResult payResult) {
		sendPayResult("pay.others", payInfo, payResult);
	}

	/* ---------------- ExitCallBack ---------------- */

	@Override
	public void doExit() {
		// Exit events carry only the recorded role, because the callbacks pass none.
		sendRole("app.exit", null);
	}

	@Override
	public void onNoChannelExiter() {
		sendRole("app.exit.nochannel", null);
	}

	/* ---------------- 游戏数据 ---------------- */

	@Override
	public void onVirtualCurrencyReward(RoleInfo roleInfo, String virtualCurrencyName, int virtualCurrencyRewardCount, String reason) {
		// Delegates with a null orderId; JSONObject.put with a null value removes the key, so the
		// message has no orderId field.
		onVirtualCurrencyReward(roleInfo, virtualCurrencyName, virtualCurrencyRewardCount, reason, null);
	}

	@Override
	public void onVirtualCurrencyReward(RoleInfo roleInfo, String virtualCurrencyName, int virtualCurrencyRewardCount, String reason,
			String orderId) {
		try {
			JSONObject msg = newMessage("currency.reward", roleInfo);
			msg.put("virtualCurrencyName", virtualCurrencyName);
			msg.put("virtualCurrencyRewardCount", virtualCurrencyRewardCount);
			msg.put("reason", reason);
			msg.put("orderId", orderId);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build currency.reward msg failed", e);
		}
	}

	@Override
	public void onVirtalCurrencyPurchase(RoleInfo roleInfo, int virtualCurrencyPurchaseCount, String itemname) {
		// Same delegation: without an order id, the message has no orderId key.
		onVirtalCurrencyPurchase(roleInfo, virtualCurrencyPurchaseCount, itemname, null);
	}

	@Override
	public void onVirtalCurrencyPurchase(RoleInfo roleInfo, int virtualCurrencyPurchaseCount, String itemname, String orderId) {
		try {
			JSONObject msg = newMessage("currency.purchase", roleInfo);
			msg.put("virtualCurrencyPurchaseCount", virtualCurrencyPurchaseCount);
			// Stored under the key itemName, the same key the consume event uses.
			msg.put("itemName", itemname);
			msg.put("orderId", orderId);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build currency.purchase msg failed", e);
		}
	}

	@Override
	public void onVirtalCurrencyConsume(RoleInfo roleInfo, String itemName, int itemCount, String itemCategory) {
		try {
			JSONObject msg = newMessage("currency.consume", roleInfo);
			msg.put("itemName", itemName);
			msg.put("itemCount", itemCount);
			msg.put("itemCategory", itemCategory);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build currency.consume msg failed", e);
		}
	}

	@Override
	public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, String role) {
		sendMission("mission.begin", roleInfo, missionId, missionName, role);
	}

	@Override
	public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, String role) {
		// MessageSender is told first, and then the success message is queued with the same role
		// and mission fields.
		MessageSender.onMissionSuccess(roleInfo, missionId, missionName, role);
		sendMission("mission.success", roleInfo, missionId, missionName, role);
	}

	@Override
	public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, String role) {
		sendMission("mission.fail", roleInfo, missionId, missionName, role);
	}

	@Override
	public void onCreateRole(RoleInfo roleInfo, String roleId) {
		sendRole("role.create", roleInfo);
	}

	@Override
	public void onEnterGame(RoleInfo roleInfo, String roleId) {
		// 先开始心跳会话，进入游戏的消息带上新的 onlineSessionId
		MessageSender.onEnterGame(roleInfo);
		// A null roleInfo here falls back to the role MessageSender holds at the time the message
		// is built.
		sendRole("role.enter", roleInfo);
	}

	@Override
	public void onRoleLevelUp(RoleInfo roleInfo, String roleLevel) {
		sendRole("role.levelup", roleInfo);
	}

	@Override
	public void login(Activity activity, String dialogId) {
		sendCustomParams("account.login", dialogId);
	}

	@Override
	public void logout(Activity activity, String dialogId) {
		sendCustomParams("account.logout", dialogId);
	}

	@Override
	public void onEvent(RoleInfo roleInfo, String eventId, String eventName, int roleLevel, JSONObject data) {
		try {
			// Custom events use roleInfo as given and fall back to the recorded role when it is
			// null.
			JSONObject msg = newMessage("custom.event", roleInfo);
			msg.put("eventId", eventId);
			msg.put("eventName", eventName);
			msg.put("eventValue", roleLevel);
			// A JSONObject value is nested as an object rather than a string; null data removes
			// the key.
			msg.put("eventData", data);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build custom.event msg failed", e);
		}
	}

	@Override
	public void onPushMessage(PushInfo message) {
		try {
			JSONObject msg = newMessage("push.message", null);
			// The push info is flattened with toString, so its format depends on
			// PushInfo.toString.
			msg.put("pushInfo", message == null ? null : message.toString());
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build push.message msg failed", e);
		}
	}

	@Override
	public void onPayFinish(PayInfo payInfo) {
		// Takes the pay-result path with a null result, which gives pay fields but no result
		// codes.
		sendPayResult("pay.finish", payInfo, null);
	}

	@Override
	public void onPay(final Activity context, PayInfo payInfo, String extra) {
		try {
			// pay.start carries the pay fields plus the caller's extra string; no result fields
			// exist yet.
			JSONObject msg = newMessage("pay.start", null);
			putPayInfo(msg, payInfo);
			msg.put("extra", extra);
			MessageSender.send(msg);
		} catch (Exception e) {
			XGLog.e("[DataMonitor] build pay.start msg failed", e);
		}
	}

	@Override
	public void setPingServer(String pingServer) {
		// The ping server is only logged, not stored.
		XGLog.i("[DataMonitor] ping server is " + pingServer);
	}

	/* ---------------- 生命周期 ---------------- */

	@Override
	public void onApplicationCreate(Context application) {
		// The config is loaded first because the next line reads its strategy server URL and app
		// id.
		XGDataConfig.loadFromConfig(application);
		XGDataEnviroment.init(application);
		MessageSender.instance.initMessageFilter(application, XGDataConfig.getStrategyServerUrl(), XGDataConfig.getXGAppId());
		MessageSender.refreshNetworkType(application);
		// The heartbeat starts last, after the network type has been refreshed.
		MessageSender.startHeartbeat(application);
	}

	@Override
	public void onApplicationAttachBaseContext(Context application) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
		// Passing the application context instead of the activity keeps the reference valid after
		// the activity is destroyed.
		Context applicationContext = activity.getApplicationContext();
		MessageSender.refreshNetworkType(applicationContext);
		MessageSender.onStart(applicationContext);
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
		// Pairs with onStart; the other lifecycle hooks here do nothing.
		MessageSender.onStop();
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
