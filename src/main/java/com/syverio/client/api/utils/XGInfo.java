/*
 * Keeps SDK-wide state in static fields: one Properties table loaded from a sdk_config.properties
 * file, plus channel, token, package and device details set or derived at run time. Either load
 * method clears the table and records the application context, which getXGDeviceId needs, so
 * before any load the getters that read the table return null and the device id is null. The table
 * and the cached device id are reached through static synchronized methods, while the plain
 * setters and getters are not synchronized.
 */
package com.syverio.client.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK配置（sdk_config.properties）及运行时信息
 */
public class XGInfo {

	/**
	 * UNITY3D is the only engine value; setGameEngine stores it in gameEngine.
	 */
	public enum GAME_ENGINE {
		UNITY3D
	}

	/**
	 * SDK版本
	 */
	private static final String XG_VERSION = "2.2.4";

	private static final String SDK_CONFIG_FILE = "sdk_config.properties";

	/**
	 * 本地配置文件所在目录（热更新后的配置保存在此）
	 */
	private static final String LOCAL_CONFIG_DIR = "syverio";

	private static final String PREFERENCE_NAME = "syverio";

	private static final String KEY_XG_APP_ID = "XgAppId";
	private static final String KEY_XG_APP_KEY = "XgAppKey";
	private static final String KEY_XG_PLAN_ID = "XgPlanId";
	private static final String KEY_XG_AUTH_URL = "XgAuthUrl";
	private static final String KEY_XG_RECHARGE_URL = "XgRechargeUrl";
	private static final String KEY_XG_DATA_URL = "XgDataUrl";
	private static final String KEY_XG_BUILD_NUMBER = "XgBuildNumber";

	/**
	 * Shared by both load methods and by getValue; each load replaces its whole content rather
	 * than merging into it.
	 */
	private static final Properties sConfigProperties = new Properties();

	/**
	 * Set only by the load methods; getXGDeviceId uses it to reach system services and
	 * preferences.
	 */
	private static Context sContext = null;

	private static String channelId = "";
	private static String authToken = null;
	private static String packageName = null;
	private static String screenSize = null;
	private static String appVersion = null;
	private static String appVersionCode = null;
	/**
	 * Cached after the first successful lookup, so later calls return the same id even if an IMEI
	 * or MAC becomes available.
	 */
	private static String deviceId = null;
	private static GAME_ENGINE gameEngine = null;

	/**
	 * 从本地目录(syverio)加载sdk_config.properties
	 */
	public static synchronized void loadFromLocalConfig(Context context) {
		// Prefers the application context so the static field does not hold on to an activity.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Cleared first, so a missing file leaves the configuration empty instead of keeping the
		// earlier values.
		sConfigProperties.clear();
		// getDir creates the private directory when it does not exist yet.
		File configFile = new File(context.getDir(LOCAL_CONFIG_DIR, Context.MODE_PRIVATE), SDK_CONFIG_FILE);
		InputStream input = null;
		try {
			input = new FileInputStream(configFile);
			sConfigProperties.load(input);
			XGLog.i("load config from " + configFile.getAbsolutePath());
		} catch (IOException e) {
			XGLog.e("failed to load config properties from " + configFile.getAbsolutePath(), e);
		} finally {
			close(input);
		}
	}

	/**
	 * 从assets加载sdk_config.properties
	 */
	public static synchronized void loadFromAssertConfig(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sConfigProperties.clear();
		InputStream input = null;
		try {
			input = context.getAssets().open(SDK_CONFIG_FILE);
			sConfigProperties.load(input);
			XGLog.i("load config from assets " + SDK_CONFIG_FILE);
		} catch (IOException e) {
			XGLog.e("failed to load config properties from assets " + SDK_CONFIG_FILE, e);
		} finally {
			close(input);
		}
	}

	/**
	 * 读取assets中sdk_config.properties的XgBuildNumber，不改变当前配置
	 */
	public static String loadFromAssertGetBuildNumber(Context context) {
		// A separate Properties object, so reading the build number neither clears nor changes the
		// loaded configuration; the result is null when the asset or the key is missing.
		Properties properties = new Properties();
		InputStream input = null;
		try {
			input = context.getAssets().open(SDK_CONFIG_FILE);
			properties.load(input);
		} catch (IOException e) {
			XGLog.e("failed to load config properties from assets " + SDK_CONFIG_FILE, e);
		} finally {
			close(input);
		}
		return properties.getProperty(KEY_XG_BUILD_NUMBER);
	}

	public static synchronized String getValue(String key) {
		// A null key returns null here instead of reaching Properties, whose lookup does not
		// accept null keys.
		return key == null ? null : sConfigProperties.getProperty(key);
	}

	public static synchronized String getValue(String key, String defaultValue) {
		return key == null ? defaultValue : sConfigProperties.getProperty(key, defaultValue);
	}

	public static String getXGAppId() {
		return getValue(KEY_XG_APP_ID);
	}

	public static String getXGAppKey() {
		return getValue(KEY_XG_APP_KEY);
	}

	public static String getXGPlanId() {
		return getValue(KEY_XG_PLAN_ID);
	}

	public static String getXGAuthUrl() {
		return getValue(KEY_XG_AUTH_URL);
	}

	public static String getXGRechargeUrl() {
		return getValue(KEY_XG_RECHARGE_URL);
	}

	public static String getXGDataUrl() {
		return getValue(KEY_XG_DATA_URL);
	}

	public static String getXGBuildNumber() {
		return getValue(KEY_XG_BUILD_NUMBER);
	}

	public static String getXGVersion() {
		return XG_VERSION;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		XGInfo.channelId = channelId;
	}

	public static String getAuthToken() {
		return authToken;
	}

	public static void setAuthToken(String authToken) {
		XGInfo.authToken = authToken;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		XGInfo.packageName = packageName;
	}

	public static void setScreenSize(String screenSize) {
		XGInfo.screenSize = screenSize;
	}

	public static void setAppVersion(String appVersion) {
		XGInfo.appVersion = appVersion;
	}

	public static void setAppVersionCode(String appVersionCode) {
		XGInfo.appVersionCode = appVersionCode;
	}

	public static void setGameEngine(GAME_ENGINE gameEngine) {
		XGInfo.gameEngine = gameEngine;
	}

	/**
	 * 设备标识：imei_IMEI，无IMEI时为mac_MAC，都没有时为本地保存的UUID
	 */
	public static synchronized String getXGDeviceId() {
		// Tried in order IMEI, then MAC, then the stored UUID: with no IMEI and a MAC of
		// aa:bb:cc:dd:ee:ff the id is mac_aa:bb:cc:dd:ee:ff, and the UUID is used without a
		// prefix. If every source fails, the id stays null and is looked up again on the next
		// call.
		if (deviceId == null && sContext != null) {
			String imei = getImei(sContext);
			String mac = getMac(sContext);
			if (!TextUtils.isEmpty(imei)) {
				deviceId = "imei_" + imei;
			} else if (!TextUtils.isEmpty(mac)) {
				deviceId = "mac_" + mac;
			} else {
				deviceId = getUUID(sContext);
			}
		}
		return deviceId;
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// getDeviceId can throw SecurityException without the phone-state permission, and
				// the catch below turns that into null.
				String imei = telephonyManager.getDeviceId();
				// These two fixed values are treated as no IMEI.
				if ("012345678912345".equals(imei) || "000000000000000".equals(imei)) {
					return null;
				}
				if (!TextUtils.isEmpty(imei)) {
					return imei;
				}
			}
		} catch (Exception e) {
			XGLog.w("get imei failed: " + e.getMessage());
		}
		return null;
	}

	public static String getMac(Context context) {
		String result = null;
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
					result = info.getMacAddress();
				}
			}
			// This fixed value is treated as no MAC.
			if ("02:00:00:00:00:00".equals(result)) {
				result = null;
			}
		} catch (Exception e) {
			XGLog.w("get mac failed: " + e.getMessage());
		}
		return result;
	}

	public static String getUUID(Context context) {
		String result = null;
		try {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			result = preference.getString("UUID", null);
			// The first call stores a random UUID with commit, which writes before returning, so
			// later runs of the app read back the same id.
			if (result == null) {
				result = UUID.randomUUID().toString();
				preference.edit().putString("UUID", result).commit();
			}
		} catch (Exception e) {
			XGLog.w("get uuid failed: " + e.getMessage());
		}
		return result;
	}

	private static void close(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				XGLog.e("error in close stream", e);
			}
		}
	}
}
