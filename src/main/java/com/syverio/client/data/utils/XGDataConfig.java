/*
 * Loads SDK settings from the sdk_config.properties asset into a static Properties table and
 * derives two views from it. Keys starting with "xg" (any case), minus a fixed exclusion list, are
 * kept in memory for sending. Keys starting with "pxg" are written into the "syverio"
 * SharedPreferences file. loadFromConfig must run first, because it stores the Context that every
 * preference read or write here uses, and until then context is null. Several getters forward to
 * XGInfo, and a separate map holds attributes that callers add.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class XGDataConfig {  
	/**
	 * Used by getStrategyServerUrl when the config value is missing or empty.
	 */
	private static final String DEFAULT_STRATEGY_SERVER_URL = "https://strategy.example/strategy/service/config.do"; 
    private static final String CONFIG_KEY_STRATEGY_SERVER_URL = "DataReportStrategyServerUrl";
	private static final String CONFIG_KEY_XG_APP_ID = "XgAppId";
	private static final String CONFIG_KEY_XG_APP_KEY = "XgAppKey";
	private static final String CONFIG_KEY_XG_AUTH_URL = "XgAuthUrl";
	private static final String CONFIG_KEY_XG_RECHARGE_URL = "XgRechargeUrl";
	private static final String CONFIG_KEY_XG_DATA_URL = "XgDataUrl";
	private static final String CONFIG_KEY_XG_BUILD_NUMBER = "XgBuildNumber";
	private static final String CONFIG_KEY_XG_PLAN_ID = "XgPlanId";
	private static final String CONFIG_KEY_XG_PORTAL_URL = "XgPortalUrl";
	private static final String CONFIG_KEY_XG_ORIENTATITION = "XgOrientation";
	private static final String CONFIG_KEY_XG_AD_CHANNEL_ID = "XgAdChannelId";

    private static final String SDK_CONFIG_FILE = "sdk_config.properties";
    private static Properties sConfigProperties = new Properties();
    private static Map<String, String> toSendXgConfigs = null;
    /**
     * Matching against this list is case-sensitive, so only these exact spellings are left out of
     * the "xg" send map.
     */
    private static List<String> noSendKeys = new ArrayList<String>();
    private static Context context = null;
    static{
    	noSendKeys.add(CONFIG_KEY_XG_APP_ID);
    	noSendKeys.add(CONFIG_KEY_XG_APP_KEY);
    	noSendKeys.add(CONFIG_KEY_XG_AUTH_URL);
    	noSendKeys.add(CONFIG_KEY_XG_RECHARGE_URL);
    	noSendKeys.add(CONFIG_KEY_XG_DATA_URL);

		noSendKeys.add(CONFIG_KEY_XG_BUILD_NUMBER);
		noSendKeys.add(CONFIG_KEY_XG_PLAN_ID);
		noSendKeys.add(CONFIG_KEY_XG_PORTAL_URL);
		noSendKeys.add(CONFIG_KEY_XG_ORIENTATITION);
		noSendKeys.add(CONFIG_KEY_XG_AD_CHANNEL_ID);
    }
    
    /**
     * Reloads from scratch, because clear() drops keys from any earlier load before the asset is
     * read. Any exception, such as a missing asset, is logged and swallowed. The properties may
     * then be empty or partly loaded, the send map keeps its previous value (null if never built),
     * and nothing is persisted.
     */
    public static void loadFromConfig(Context context) {
        InputStream input = null;
        try {
        	// Set before anything else because persistenceParams and every preference accessor
        	// read this static field.
        	XGDataConfig.context = context;
            sConfigProperties.clear();
            input = context.getAssets().open(SDK_CONFIG_FILE);
            sConfigProperties.load(input);
            // Built only after load() succeeds, so getXgConfigs returns a snapshot of this load
            // rather than a live view of the properties.
            toSendXgConfigs = getToSendXgConfigs();
            persistenceParams();
        } catch (Exception e) {
        	XGLog.e("failed to load config properties from " + SDK_CONFIG_FILE, e);
		} finally {
			Util.close(input);
		}
    }
    
    /**
     * The ad channel id is written first, then every "pxg" entry, and both go through
     * persistenceParam.
     */
    private static void persistenceParams(){
    	saveXgAdChannelIdToLocal();
    	Map<String, String> params = getPersistenceConfigsFromConfigFile();
    	persistenceParams(params);
    }
    
    private static void persistenceParams(Map<String, String> params){
    	if(params != null){
    		for(String key : params.keySet()){
    			if(key != null){
    				persistenceParam(key, params.get(key));
    			}
    		}
    	}
    }
    
	/**
	 * A null key returns null up front, since Properties is a Hashtable and rejects a null key
	 * with NullPointerException.
	 */
	public synchronized static String getValue(String key){
		return key == null ? null : sConfigProperties.getProperty(key);
	}
	
	/**
	 * Keeps keys whose lowercase form starts with "xg" and that are not in noSendKeys. For
	 * example, "XgFoo=1" is kept, "XgAppId" is dropped, and "PxgLevel" is skipped because it
	 * starts with "p".
	 */
	private synchronized static Map<String, String> getToSendXgConfigs(){
		Map<String, String> result = new HashMap<String, String>();
		Set<Object> keys = sConfigProperties.keySet();
        for(Object key : keys){
        	if(key != null){
        		String keyStr = key.toString();
        		if(keyStr.toLowerCase().startsWith("xg") && !noSendKeys.contains(keyStr)){
        			result.put(keyStr, getValue(keyStr));
        		} 
        	}
        }
        return result;
	}
	
	/**
	 * Keeps keys whose lowercase form starts with "pxg", such as "PxgLevel=3" or "pxgmode=a".
	 * These never overlap the "xg" send map.
	 */
	private synchronized static Map<String, String> getPersistenceConfigsFromConfigFile(){
		Map<String, String> result = new HashMap<String, String>();
		Set<Object> keys = sConfigProperties.keySet();
        for(Object key : keys){
    		String keyStr = key.toString();
    		if(keyStr.toLowerCase().startsWith("pxg")){
    			result.put(keyStr, getValue(keyStr));
    		} 
        }
        return result;
	}
	
	/**
	 * Null until loadFromConfig has loaded the asset successfully at least once.
	 */
	public synchronized static Map<String, String> getXgConfigs(){
		return toSendXgConfigs;
	}
	
	public static CharSequence getChannelId() {
		return XGInfo.getChannelId();
	}

	public static Object getAuthToken() {
		return XGInfo.getAuthToken();
	}
	
	public static String getXGAppId(){
		return XGInfo.getXGAppId();
	}
	
	public static String getXGDataUrl(){
		return XGInfo.getXGDataUrl();
	}
	
	public static Object getXGBuildNumber(){
		return XGInfo.getXGBuildNumber();
	}
	
	public static String getXGVersion(){
		return XGInfo.getXGVersion();
	}
	
	/**
	 * A missing key gives null and an empty value gives "", and both fall back to the default URL.
	 */
	public static String getStrategyServerUrl(){
		String result = getValue(CONFIG_KEY_STRATEGY_SERVER_URL);
		if(TextUtils.isEmpty(result)){
			result = DEFAULT_STRATEGY_SERVER_URL;
		}
		return result;
	}
	
	/**
	 * Reads the copy stored by saveXgAdChannelIdToLocal, so the id survives a later config without
	 * the key. Returns null if no id was ever stored.
	 */
	public static String getXgAdChannelId(){
		return context.getSharedPreferences("syverio", Context.MODE_PRIVATE).getString(CONFIG_KEY_XG_AD_CHANNEL_ID, null);
	}
	
	private static void saveXgAdChannelIdToLocal(){
		String xgAdChannelId = getValue(CONFIG_KEY_XG_AD_CHANNEL_ID);
		// An absent or empty value leaves any earlier stored id untouched.
		if(!TextUtils.isEmpty(xgAdChannelId)){
			persistenceParam(CONFIG_KEY_XG_AD_CHANNEL_ID, xgAdChannelId);
		}
	}
	
	/**
	 * Compares with the stored string and commits only on a change, so reloading the same config
	 * causes no write. commit() writes synchronously on the calling thread.
	 */
	private static void persistenceParam(String key, String value){
		SharedPreferences preference = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
		String oldValue = preference.getString(key, null);
		if(oldValue == null || !oldValue.equals(value)){
			SharedPreferences.Editor editor = preference.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Reads back from preferences rather than from the properties, so it also returns "pxg"
	 * entries stored by earlier loads, since this class never removes them. Non-string values are
	 * converted with toString().
	 */
	public static Map<String, String> getPersistenceConfigs(){
		Map<String, String> result = new HashMap<String, String>();
		SharedPreferences preference = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
		Map<String, ?> params = preference.getAll();
		for(String key : params.keySet()){
			if(key != null && key.toLowerCase().startsWith("pxg")){
				Object value = params.get(key);
				if(value != null){
					result.put(key, value.toString());
				}
			}
		}
		return result;
	}
	
	/**
	 * Filled only by addCommonAttributes, where a repeated key replaces the earlier value.
	 */
	private final static Map<String, String> customCommonAttributes = new HashMap<String, String>();
	
	/**
	 * Returns the map itself, so later additions show up in a map already handed out.
	 */
	public static Map<String, String> getCustomCommonAttributes(){
		return customCommonAttributes;
	}
	
	public static void addCommonAttributes(String key, String value){
		customCommonAttributes.put(key, value);
	}
}
