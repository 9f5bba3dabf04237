/*
 * Lazily created singleton that finds the optional message module at run time and forwards
 * application, activity and push-start calls to it. init must run first. Until init finds a
 * module, or after a lookup fails, each forwarding method only logs a warning and returns.
 * getActivityHandler gives the module found, or null.
 */
package com.syverio.client.message.api;

import android.app.Activity;
import android.app.Application;

import com.syverio.client.api.utils.XGLog;

/**
 * 消息(推送)模块的入口。消息模块是可选的，没有打包时所有调用都不做处理。
 */
public class MessageHandler {
	/**
	 * 消息模块中IMessageActivityHandler的实现类
	 */
	private static final String MESSAGE_HANDLER_CLASS = "com.syverio.client.message.impl.MessageActivityHandler";

	private static MessageHandler sInstance = null;

	private IMessageActivityHandler activityHandler = null;

	public static synchronized MessageHandler getInstance() {
		if (sInstance == null) {
			sInstance = new MessageHandler();
		}
		return sInstance;
	}

	/**
	 * 用给定的类加载器查找消息模块
	 */
	public void init(ClassLoader classLoader) {
		// Cleared first, so a failed lookup on a repeated init leaves no module from an earlier
		// call.
		activityHandler = null;
		try {
			Class<?> clazz = classLoader.loadClass(MESSAGE_HANDLER_CLASS);
			// Checked before the cast, so a class of the right name but the wrong type is logged
			// rather than throwing ClassCastException.
			if (IMessageActivityHandler.class.isAssignableFrom(clazz)) {
				activityHandler = (IMessageActivityHandler) clazz.newInstance();
				XGLog.i("find message module " + MESSAGE_HANDLER_CLASS);
			} else {
				XGLog.w(MESSAGE_HANDLER_CLASS + " is not an IMessageActivityHandler");
			}
		} catch (ClassNotFoundException e) {
			XGLog.w("can not find message module " + MESSAGE_HANDLER_CLASS);
		} catch (Exception e) {
			XGLog.e("can not create message module " + MESSAGE_HANDLER_CLASS, e);
		}
	}

	public IMessageActivityHandler getActivityHandler() {
		return activityHandler;
	}

	public void configInApplication(Application application) {
		if (activityHandler == null) {
			XGLog.w("message module not found, skip configInApplication");
			return;
		}
		activityHandler.configInApplication(application);
	}

	public void configInActivity(Activity activity) {
		if (activityHandler == null) {
			XGLog.w("message module not found, skip configInActivity");
			return;
		}
		activityHandler.configInActivity(activity);
	}

	public void startXGMsgPush(String uid) {
		if (activityHandler == null) {
			XGLog.w("message module not found, skip startXGMsgPush");
			return;
		}
		activityHandler.startXGMsgPush(uid);
	}
}
