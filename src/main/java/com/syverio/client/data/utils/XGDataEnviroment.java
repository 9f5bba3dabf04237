/*
 * Captures device and app identifiers in init and caches them in static fields that the getters
 * return unchanged. IMEI, MAC, UUID and device id come from XGInfo. Package name, version name and
 * code, Android id, screen size and serial come from the private helpers here, each of which logs
 * any exception and returns null or a fallback. The getters return null until init has run.
 */
package com.syverio.client.data.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.lang.reflect.Method;
import java.util.UUID;

public class XGDataEnviroment {
	private static String uuid;
	private static String imei;
	private static String mac;
	private static String deviceId = null;
	private static String advertisingId;
	private static String androidId;
	private static String screenSize = null;
	private static String appVersion = null;
	private static String appVersionCode = null;
	private static String packageName = null;
	private static String serial;
	@SuppressWarnings("unused")
	private static boolean advertisingIdinited = false;
	private static Context context = null;
	
	/**
	 * All assignments share one try, so if an XGInfo call throws, the remaining fields are not
	 * assigned and keep their earlier values, which are null on the first run. The helper methods
	 * catch their own exceptions, so they do not cut this sequence short.
	 */
	public static void init(Context context) {
		try{
			XGDataEnviroment.context = context;
			imei = XGInfo.getImei(context);
			mac = XGInfo.getMac(context);
			uuid = XGInfo.getUUID(context);
			deviceId = XGInfo.getXGDeviceId();
			packageName = _getPackageName(context);
			appVersion = _getAppVersion(context);
			appVersionCode = _getAppVersionCode(context);
			androidId = _getAndoridId(context);
			screenSize = _getScreenSize(context);
			serial = _getSerial(context);
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	private static String _getScreenSize(Context context){
		String result = null;
		try{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			 // Width then height in pixels: for example, 1080 wide and 1920 high gives
			 // "1080*1920".
			 result = new StringBuilder(String.valueOf(dm.widthPixels)).append("*").append(dm.heightPixels).toString();
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return result;
	}
	
	private static String _getAndoridId(Context context){
		String result = null;
		try{
			result = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return result;
	}
	
	private static String _getAppVersion(Context context){
		String result = null;
		try{
			// Flags 0 requests no extra package data, since only versionName is read.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0); 
			 result = pinfo.versionName;
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return result;
	}
	
	private static String _getAppVersionCode(Context context){
		String result = null;
		try{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0); 
			 // versionCode is an int, so it is turned into its decimal string, for example 42
			 // becomes "42".
			 result = String.valueOf(pinfo.versionCode);
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return result;
	}
	
	private static String _getPackageName(Context context){
		String result = null;
		try{
			result = context.getPackageName();
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return result;
	}
	
	private static String _getDeviceId() {
		if (!TextUtils.isEmpty(imei)) {
			return "imei_" + imei;
		} else if (!TextUtils.isEmpty(mac)) {
			return "mac_" + mac;
		} else
			return uuid;
	}
	
	private static String _getUUID(Context context){
		String result = null;
		try{
			SharedPreferences preference = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
			result = preference.getString("UUID", null);
			if (result == null){
				result = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("UUID", result);
				editor.commit();
			}
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		
		return result;
	}
	
	private static String _getMac(Context context){
		String result = null;
		try{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if ((info != null) && (!TextUtils.isEmpty(info.getMacAddress()))) {
					result =  info.getMacAddress();
				}
			}
			if ("02:00:00:00:00:00".equals(result)) {
				result = null;
			}
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return result;
	}
	
	private static String _getImei(Context context){
		try{
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			if (mTelephonyMgr != null) {
				String deviceId = mTelephonyMgr.getDeviceId();
				if ("012345678912345".equals(deviceId)) {
					return null;
				}
				if ("000000000000000".equals(deviceId)) {
					return null;
				}
		
				if (!TextUtils.isEmpty(deviceId)) {
					return deviceId;
				}
			}
		}catch(Exception e){
			XGLog.w(e.getMessage());
		}
		return null;
	}
	
	@SuppressLint("NewApi")
	private static String _getSerial(Context context){
		// The value stays "unknown" when the first path throws or the reflective read fails. The
		// "1-" and "2-" prefixes show which path produced the value.
		String serial = "unknown";
		try{
			// On GINGERBREAD and later the public Build.SERIAL field is used and the method
			// returns here, so nothing below runs.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				serial = "1-" + android.os.Build.SERIAL;
				return serial;
			}
		}catch(Exception e){
			XGLog.w(e.getMessage());
			// An exception here returns "unknown" without trying the reflective path.
			return serial;
		}
		
		// older platforms: read the serial system property through Build's hidden getString
		try{
			Class<?> c = Class.forName("android.os.Build");
			Class<?> paraTypes = Class.forName("java.lang.String");
			Method get = c.getDeclaredMethod("getString", paraTypes);
			// The hidden method is not public, so access must be enabled before invoke().
			if(!get.isAccessible()){
				get.setAccessible(true);
			}
			// For example, a property value of "ABC123" yields "2-ABC123". Any failure leaves
			// "unknown", because the catch below does nothing.
			serial = "2-" + get.invoke(new Build(),"ro.serialno");
		}catch(Exception e){}
		return serial;
	}
	
	
	/**
	 * Returns the same field as getXGDeviceId, set from XGInfo.getXGDeviceId() in init.
	 */
	public static String getDeviceId()
	{
		return deviceId;
	}
	
	public static String getImei() {
		return imei;
	}
	
	public static String getMac() {
		return mac;
	}
	
	public static String getUUID() {
		return uuid;
	}
	
	public static String getScreenSize(){
		return screenSize;
	}
	
	public static String getAppVersion(){
		return appVersion;
	}
	
	public static String getAppVersionCode(){
		return appVersionCode;
	}
	
	public static String getPackageName(){
		return packageName;
	}
	
	public static String getAdvertisingId(){
		return advertisingId;
	}
	
	public static String getAndroidId(){
		return androidId;
	}
	
	public static String getXGDeviceId(){
		return deviceId;
	}
	
	/**
	 * Typed Object, but holds the prefixed serial string from _getSerial, or null before init.
	 */
	public static Object getSerial(){
		return serial;
	}
}
