package com.syverio.client.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syverio.client.api.callback.ActivityCallBack;
import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.MessageCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.BindMobileInfo;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PushInfo;
import com.syverio.client.api.entity.RoleInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Every method here is implicitly public and abstract, and every field is implicitly public static
 * final, whether or not it says so.
 */
public interface IXGSDK {

	// ===================================推送接口

	/**
	 * 设置通信服务器
	 * 
	 * @param pushServer
	 */
	public void setPingServer(String pushServer);

	/**
	 * 添加账户
	 * 
	 * @param aliasId
	 *            账户对应的id
	 * @param aliasType
	 *            账户类型(cocos等)
	 * @return 运行是否成功
	 */
	public boolean addAlias(String aliasId, String aliasType);

	/**
	 * 添加账户
	 * 
	 * @param aliasId
	 *            账户对应的id
	 * @param aliasType
	 *            账户类型(cocos等)
	 * @return 运行是否成功
	 */
	public boolean addExclusiveAlias(String aliasId, String aliasType);

	/**
	 * 删除账户
	 * 
	 * @param aliasId
	 *            账户对应的id
	 * @param aliasType
	 *            账户类型(cocos等)
	 * @return 运行是否成功
	 */
	public boolean removeAlias(String aliasId, String aliasType);

	/**
	 * 添加标签
	 * 
	 * @param tag
	 *            标签名
	 * @return 运行是否成功
	 */
	public boolean addTag(String[] tag);

	/**
	 * 删除标签
	 * 
	 * @param tag
	 *            标签名
	 * @return 运行是否成功
	 */
	public boolean delTag(String[] tag);

	/**
	 * 更新标签
	 * 
	 * @param tag
	 *            标签名
	 * @return 运行是否成功
	 */
	public boolean updateTag(String[] tag);

	/**
	 * 获取标签列表
	 * 
	 * @return 标签列表
	 */
	public List<String> listTag();

	/**
	 * 自定义消息处理
	 *
	 * @param message
	 */
	public void dealWithCustomMessage(String message);
	/**
	 * 添加通知类型显示 (PUSH)
	 * 
	 * @param intent
	 *            状态栏通知显示样式
	 */
	public void dealWithNotificationMessage(String intent);

	/**
	 * 长按通知执行的相关操作
	 * 
	 * @param title
	 * @param content
	 */
	public void dealWithCustomActions(String title, String content);

	/**
	 * 处理推送设备token
	 * 
	 * @param token
	 *            推送token
	 */
	public void dealWithDeviceToken(String token);

	/**
	 * 设置前台是否显示通知
	 * 
	 * @param notification
	 *            是否显示
	 */
	public void setNotificaitonOnForeground(String notification);

	/**
	 * 添加本地通知
	 *
	 * @param idx
	 *            推送服的唯一标识
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 *            推送时时刻
	 * @param min
	 *            推送分刻
	 * @param sec
	 *            推送秒刻
	 * @param interval
	 *            推送时间间隔
	 * @param repeat
	 *            是否重复
	 */
	public void addLocalNotification(int idx, int year, int month, int day, int hour, int min, int sec, int interval,
			int repeat);

	/**
	 * 通知CP收到推送
	 * 
	 * @param pushInfo
	 *            推送数据
	 */
	public void onPushMessage(PushInfo pushInfo);

	/**
	 * 设置是否检查推送
	 *
	 * @param isPush
	 *            是否需要检查推送
	 */
	public void setPushCheck(String isPush);

	/**
	 * 设置免打扰时段
	 */
	public void setNoDisturbMode(int nightBegHour, int nightBegMin, int nightEndHour, int nightEndMin);

	/**
	 * 设置消息回调
	 * 
	 * @param messageCallBack
	 */
	public void setXGMessageCallBack(MessageCallBack messageCallBack);

	/**
	 * 获取渠道token
	 * 
	 * @return 渠道token
	 */
	public String getToken();

	/**
	 * 获取渠道号
	 * 
	 * @return 渠道号
	 */
	public String getChannelId();

	/**
	 * 设置资源包名
	 * 
	 * @param packageName
	 */
	void setResourcePackageName(String packageName);

	/**
	 * The analytics hooks below all take the current RoleInfo first, so the event is tied to that
	 * role.
	 */
	public void onVirtualCurrencyReward(RoleInfo roleInfo, String virtualCurrencyName, int virtualCurrencyAmount, String itemId, String extra);

	/**
	 * Mission events share one missionId/missionName/extra shape: begin, then success or fail.
	 */
	public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, String extra);
	public void onMissionSuccess(RoleInfo roleInfo,String missionId, String missionName, String extra);
	public void onMissionBegin(RoleInfo roleInfo,String missionId, String missionName, String extra);

	/**
	 * Void, so the outcome reaches the caller only through activityCallBack.
	 */
	public void exchangeGiftCode(String userId, String roleId,String serverId,
			String zoneId, String verifyCode, ActivityCallBack activityCallBack);

	public void openWebActivity(Context context,String userId,String activityType, String roleId, String zoneId, String serverId);

	/**
	 * Void like sendCaptcha; success or failure comes back only through activityCallBack.
	 */
	public void bindMobile(BindMobileInfo info,String captcha,ActivityCallBack activityCallBack);

	public void sendCaptcha(BindMobileInfo info,ActivityCallBack activityCallBack);

	/**
	 * Free-form event; jsonObject carries any fields that eventId, eventCatalog and eventVal do
	 * not cover.
	 */
	void onEvent(RoleInfo roleInfo,String eventId,String eventCatalog,int eventVal,JSONObject jsonObject);

	public void onVirtualCurrencyPurchase(RoleInfo roleInfo,int virtualCurrencyAmount,String currencyType,String orderId);
	public void onVirtualCurrencyConsume(RoleInfo roleInfo,String itemName,int itemCount,String itemId);
	public void onRoleLevelup(RoleInfo roleInfo);
	public void onCreateRole(RoleInfo roleInfo);
	public void onEnterGame(RoleInfo roleInfo);
	/**
	 * 切换帐号返回SDK
	 * 
	 * @param activity
	 * @param userinfo
	 */
	public void switchAccount(Activity activity, String userinfo);

	/**
	 * 打开用户中心
	 * 
	 * @param activity
	 * @param userinfo
	 */
	public void openUserCenter(Activity activity, String userinfo);

	/**
	 * 游戏用户反馈接口
	 * 
	 * @param activity
	 * @param uid
	 */
	public void xgFeedBack(Activity activity, String uid,String sprid,String gameServerId);

	/**
	 * 获取渠道配置的参数
	 * 
	 * @param fun
	 * @param params
	 */
	public Object callXGMethod(String fun, Object params);

	public void xgShareLocalImage(String actionKey,String xgShareInfo,String shareTitle,String shareContent,String sharePlatformStr,String shareImageUrl,String shareImageName);
	/**
	 * final on interface parameters binds no implementation; it is not part of the method
	 * signature.
	 */
	public void xgPhotoShareActivity(final String actionKey,final String xgShareInfo,final Activity mainActivity,final String shareImagePath,final String shareType,final String shareUrl);
	/**
	 * 初始化SDK接口
	 * 
	 */
	void onCreate(Activity activity);
	/**
	 * Lifecycle hooks taking an Activity mirror the Activity callback of the same name and are
	 * meant to be called from it.
	 */
	void onNewIntent(Activity activity, Intent intent);

	/**
	 * 设置用户行为回调
	 * 
	 * @param userCallBack
	 */
	public void setUserCallBack(UserCallBack userCallBack);

	/**
	 * 重启Activity接口
	 * 
	 */
	void onRestart(Activity activity);

	/**
	 * 用户退出
	 * 
	 * @param activity
	 * @param exitCallBack
	 * @param userinfo
	 */
	public void exit(Activity activity, ExitCallBack exitCallBack, String userinfo);

	/**
	 * 释放资源
	 * 
	 * @param activity
	 * @param userinfo
	 */
	public void releaseResource(Activity activity, String userinfo);

	/**
	 * 预支付接口
	 * 
	 * @param activity
	 * @param payParams
	 * @param payCallBack
	 */
	public void pay(Activity activity, PayInfo payParams, PayCallBack payCallBack);

	/**
	 * 支付结束通知接口
	 * 
	 * @param payParams
	 */
	public void onPayFinish(PayInfo payParams);

	/**
	 * 开启用户登录接口
	 * 
	 * @param activity
	 * @param userinfo
	 */
	public void login(Activity activity, String userinfo);

	/**
	 * 开启用户退出接口
	 * 
	 * @param activity
	 */
	public void logout(Activity activity, String userinfo);

	/**
	 * 暂停Activity接口
	 * 
	 */
	void onPause(Activity activity);

	/**
	 * 需适配Activity接口
	 * 
	 */
	void onStart(Activity activity);
	/**
	 * outState is the Bundle being saved, so an implementation writes into it rather than reading
	 * it.
	 */
	void onSaveInstanceState(Activity activity, Bundle outState);
	/**
	 * 恢复Activity接口
	 * 
	 */
	void onResume(Activity activity);


	void onConfigurationChanged(Activity activity, Configuration newConfig);

	/**
	 * 停止Activity接口
	 * 
	 */
	void onStop(Activity activity);

	/**
	 * 销毁Activity接口
	 * 
	 */
	void onDestroy(Activity activity);

	/**
	 * 回退键监听事件
	 * 
	 */
	void onBackPressed(Activity activity);

	/**
	 * 
	 * Activity改变后返回
	 * 
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * XGApplication calls this from Application.onCreate, right after super.onCreate().
	 */
	void onApplicationCreate(Context confext);

	/**
	 * XGApplication calls this from Application.onTerminate with the application context.
	 */
	void onApplicationTerminate(Context confext);

	/**
	 * XGApplication calls this first in attachBaseContext, before it reads analyticsSwitch.
	 */
	void onApplicationAttachBaseContext(Context base);

	/**
	 * 扩展接口
	 *
	 * @param methodName
	 *            方法名
	 *
	 * @return 该方法是否存在
	 */
	boolean isMethodSupport(String methodName);


	/**
	 * Share targets are matched as exact strings, so changing a value breaks any caller that
	 * already passes the old one.
	 */
	public static final String SHARE_WEIBO = "weibo";// 分享到微博
	public static final String SHARE_WECHAT = "weichatfriend";// 分享到微信好友
	public static final String SHARE_WECHAT_MOMENTS = "weichatzone";// 分享到微信朋友圈

	public static final String SHARE_WECHAT_WITH_LINK = "weichatfriendweb";// 分享到微信好友(包含文字链接)
	public static final String SHARE_WECHAT_MOMENTS_WITH_LINK = "weichatzoneweb";// 分享到微信朋友圈
	public static final String SHARE_QQ_IMAGE_WITH_TEXT="qqimagetext"; //空间好友
	public static final String SHARE_QQZONE_IMAGE_WITH_TEXT="qqzoneimagetext"; //空间好友

	public static final String SHARE_QQ_IMAGE="qqimage"; //QQ图片分享
	public static final String SHARE_QQZONE_IMAGE="qqzoneimage"; //空间说说

	public static final String XGVERSION = "2.2.4";
	/**
	 * Action and payload key work as a pair: sender and receiver must use the same two strings.
	 */
	public static final String XG_BROADCAST_ACTION = "com.syverio.action";

	public static final String XG_BROADCAST_PAYLOAD_KEY = "xgpayload";

	/**
	 * Activity type values are plain uppercase strings; comparison by equals is case-sensitive.
	 */
	public static final String ACTIVITY_TYPE_GIFT = "GIFT";
	public static final String ACTIVITY_TYPE_MOBILE_BIND = "MOBILE_BIND";

}
