/*
 * Base for channel adapters. Subclasses must supply a channel id, login and pay, and may override
 * the rest, which default to no-ops or simple fallbacks. logout reports completion to the stored
 * user callback, switchAccount reuses logout, and exit hands control back through
 * onNoChannelExiter. handleOpenCall reaches extra public methods by name through reflection.
 */
package com.syverio.client.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 渠道实现的基类。渠道(XGChannelImpl)只需实现自己关心的接口，其余接口默认不做处理。
 */
public abstract class XGChannel {

	/**
	 * 用户回调(由SYVERIO设置为UserCallBackWrapper)
	 */
	protected UserCallBack mUserCallBack = null;

	/**
	 * The callback is kept until it is replaced; while it is unset, the default logout reports
	 * nothing.
	 */
	public void setUserCallBack(UserCallBack userCallBack) {
		this.mUserCallBack = userCallBack;
	}

	public abstract String getChannelId();

	public abstract void login(Activity activity, String customParams);

	public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack);

	/**
	 * 渠道没有自己的注销流程时，直接通知注销完成
	 */
	public void logout(Activity activity, String customParams) {
		if (mUserCallBack != null) {
			// Reports a successful logout with the fixed code 200.
			mUserCallBack.onLogoutFinish(200, "logout success");
		}
	}

	/**
	 * 渠道没有退出界面时，交给游戏自己的退出界面
	 */
	public void exit(Activity activity, ExitCallBack exitCallBack, String customParams) {
		// exitCallBack must not be null, because this default calls it directly.
		exitCallBack.onNoChannelExiter();
	}

	/**
	 * 渠道没有自己的切换帐号流程时，注销当前帐号，游戏收到onLogoutFinish后重新登录
	 */
	public void switchAccount(Activity activity, String customParams) {
		logout(activity, customParams);
	}

	public void openUserCenter(Activity activity, String customParams) {
	}

	public void releaseResource(Activity activity, String customParams) {
	}

	/**
	 * Answers false for every name; subclasses that support extra calls override it.
	 */
	public boolean isMethodSupported(String methodName) {
		return false;
	}

	/**
	 * 调用渠道的扩展接口：按名字执行渠道的public方法，有参数时把params传给它
	 *
	 * @param methodName 方法名
	 * @param params 参数
	 * @return 方法返回值，找不到方法时为null
	 */
	public Object handleOpenCall(String methodName, Object params) {
		// getMethods lists public methods including inherited ones, so base methods such as logout
		// can also be reached by name.
		for (Method method : getClass().getMethods()) {
			if (!method.getName().equals(methodName)) {
				continue;
			}
			Class<?>[] paramTypes = method.getParameterTypes();
			try {
				// A matching method with no parameters is invoked, and params is ignored.
				if (paramTypes.length == 0) {
					return method.invoke(this);
				}
				// A single parameter matches when params is null or an instance of its type; a
				// boxed Integer never matches an int parameter. Methods with two or more
				// parameters are skipped and the search continues.
				if (paramTypes.length == 1 && (params == null || paramTypes[0].isInstance(params))) {
					return method.invoke(this, params);
				}
			} catch (IllegalAccessException e) {
				XGLog.e("can not access channel method " + methodName, e);
				return null;
			} catch (IllegalArgumentException e) {
				XGLog.e("illegal params for channel method " + methodName, e);
				return null;
			} catch (InvocationTargetException e) {
				// The exception thrown by the channel method itself is unwrapped with getCause, so
				// the log shows the real error.
				XGLog.e("error in channel method " + methodName, e.getCause());
				return null;
			}
		}
		// Also reached when methods of that name exist but none of them accepts the given params.
		XGLog.e("channel method not found: " + methodName);
		return null;
	}

	public void onApplicationAttachBaseContext(Context context) {
	}

	public void onApplicationCreate(Context context) {
	}

	public void onApplicationTerminate(Context context) {
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	public void onBackPressed(Activity activity) {
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	/**
	 * The role hooks default to no-ops for channels that do not use game data.
	 */
	public void onCreateRole(RoleInfo roleInfo) {
	}

	public void onEnterGame(RoleInfo roleInfo) {
	}

	public void onRoleLevelup(RoleInfo roleInfo) {
	}
}
