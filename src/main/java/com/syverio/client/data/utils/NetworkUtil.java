/*
 * Wraps ConnectivityManager so callers get a type name, "none" or null without having to handle
 * exceptions.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syverio.client.api.utils.XGLog;

/**
 * 当前网络类型，用于消息头的 network 字段
 * */
public class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * @return 当前活动网络的类型名（如 WIFI、MOBILE），无网络时返回 none，获取失败返回 null
	 * */
	@SuppressWarnings("deprecation")
	public static String getNetworkTypeName(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A network that exists but is not yet connected also counts as none.
			if (info == null || !info.isConnected()) {
				return "none";
			}
			return info.getTypeName();
		} catch (Exception e) {
			XGLog.w("get network type failed: " + e.getMessage());
			return null;
		}
	}
}
