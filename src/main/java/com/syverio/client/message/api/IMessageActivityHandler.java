/*
 * Contract for the optional message (push) module. MessageHandler loads an implementation by class
 * name and forwards calls to it, so an implementation needs an accessible no-argument constructor.
 * The tag and alias methods report success as a boolean.
 */
package com.syverio.client.message.api;

import android.app.Activity;
import android.app.Application;

import java.util.List;

/**
 * 消息(推送)模块的接口，由可选的消息模块实现
 */
public interface IMessageActivityHandler {

	void configInApplication(Application application);

	void configInActivity(Activity activity);

	void startXGMsgPush(String uid);

	boolean addTag(String[] tags);

	boolean updateTag(String[] tags);

	boolean delTag(String[] tags);

	List<String> listTag();

	/**
	 * Quiet period, given as a start hour and minute and an end hour and minute.
	 */
	void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute);

	void setNotificaitonOnForeground(String isShow);

	void setPushCheck(String isCheck);

	void setResourcePackageName(String packageName);

	void addLocalNotification(int delayTime, int smallIcon, int largeIcon, int titleId, int contentId, int ticker,
			int builderId, int contentText, int contentTitle);

	boolean addAlias(String alias, String type);

	boolean addExclusiveAlias(String alias, String type);

	boolean removeAlias(String alias, String type);

	String getDevicetoken();
}
