/*
 * Wraps the Bugly crash-report SDK behind the analytics plugin interface. The interface's session,
 * event and error methods are empty; the real work is in initBugly and the setUser* methods. Each
 * of these posts its SDK calls to the main thread through PluginWrapper.runOnMainThread and
 * silently swallows any Throwable there. mIsInited is shared between the caller's thread, which
 * sets it, and the posted init task, which clears it on failure.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsBugly implements InterfaceAnalytics {
	boolean mIsDebugMode = false;
	AnalyticsBugly mAdapter = null;
	Context mContext = null;
    /**
     * Set to true on the caller's thread before the init task is posted. It is reset to false only
     * inside that task's catch, so an init that failed can be attempted again.
     */
    private boolean mIsInited = false;
	
	public AnalyticsBugly(Context context) {
		mContext = context;
		mAdapter = this;
	}

    @Override
    public void setDebugMode(boolean isDebugMode) {}

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
	public void startSession(String appKey) {
	}
	
	public void setSessionContinueMillis(int millis) {
		
	}

    @Override
    public void setCaptureUncaughtException(boolean isEnabled) {

    }

	public void stopSession() {
	}
	
	@Override
	public void logTimedEventBegin(String eventId) {
		
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		
	}
    @Override
    public void logError(String errorId, String message) {

    }

	@Override
	public void logEvent(String eventId) {
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
	}

	public void initBugly(final JSONObject shareParams) {
		// The flag is flipped before posting, so a second call returns at once even while the
		// first task is still queued on the main thread.
		if(true !=mIsInited) mIsInited=true;
		else return ;
		
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				try {
					// getString throws when "appID" is absent, which lands in the catch below and
					// reopens initialisation.
					String appId = shareParams.getString("appID");					
					if(null != appId){						
						CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
						strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
							@Override 
							public Map<String,String> onCrashHandleStart(int crashType, String errType, String errMsg, String errStack) {
							    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
							    map.put("Key", "Value");
							    //map中的键值对将以crash信息的extraInfo字段上报，随crash信息跟随上报。
							    return map;	
							} 
							
							@Override
							public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errType, String errMsg, String errStack) {
							    try {
							        return nativeGetLuaStack().getBytes("UTF-8");
							    } catch (Exception e) {
							        return null;
							    }
							}
						});    												
						CrashReport.initCrashReport(mContext, appId, false, strategy);
						// userID is read only after the SDK is already initialised. A missing
						// userID therefore throws, skips setUserId and still resets mIsInited.
						String userId = shareParams.getString("userID");
					    if (null != userId) {
					    	CrashReport.setUserId(userId);
					    }
						
					}				
				}
				catch(Throwable e){
					// 初始化失败，允许再次初始化
					mIsInited = false;
				}
			}
		});
	}
	
	private static native String nativeGetLuaStack();
	
	/**
	 * 设置自定义的键值对
	 *
	 * @param params
	 */
	public void setUserData(final JSONObject params) {
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				try {
					if (params.has("Param1") && params.has("Param2")) {
						String key = params.getString("Param1");
						String value = params.getString("Param2");
						
						// The old value is removed before the new one is put, so an existing key
						// is replaced. Both Param1 and Param2 must be present, or nothing is sent.
						CrashReport.removeUserData(mContext, key);
						CrashReport.putUserData(mContext, key, value);
					}
				}
				catch(Throwable e){}
			}
		});
	}
	
	/**
	 * 标注场景
	 * 
	 * @param tag
	 */
	public void setUserSceneTag(final int tag) {
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run(){
				try {
					CrashReport.setUserSceneTag(mContext, tag);	
				}
				catch(Throwable e){}
			}
		});
	}
    
    /**
     * 设置用户数据
     * 
     * @param shareParams
     */
    public void setUserInformation(final JSONObject shareParams) {
    	PluginWrapper.runOnMainThread(new Runnable(){
    		@Override
    		public void run(){
    			try {
    				// A missing "userID" throws here and is silently caught, leaving the SDK's
    				// user ID unchanged.
    				String userId = shareParams.getString("userID");
					if (null != userId) {
						CrashReport.setUserId(userId);
					}
    				
    			}
    			catch(Throwable e){}		
    		}
    	});
    	
    }
}
