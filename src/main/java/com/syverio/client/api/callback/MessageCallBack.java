/*
 * Every handler takes one string: message content, a device token, or the content behind a launch,
 * URL, activity or custom action.
 */
package com.syverio.client.api.callback;

/**
 * 消息推送回调
 */
public interface MessageCallBack {

	void dealWithCustomMessage(String content);

	void dealWithNotificationMessage(String content);

	void dealWithDeviceToken(String token);

	void launchApp(String content);

	void openUrl(String content);

	void openActivity(String content);

	void dealWithCustomAction(String content);
}
