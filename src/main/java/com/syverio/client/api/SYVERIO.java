/*
 * Acts as one shared front door that passes application lifecycle, activity lifecycle, account,
 * payment, role and analytics calls on to two objects from SDKFactory: a channel implementation
 * and a data monitor. After passing a call on, it posts a matching event on XGEventBus. Most calls
 * to the channel and the monitor sit inside try blocks that log and swallow exceptions, so the
 * game keeps running when either one fails. The application hooks run only in the process whose
 * name equals the package name. onApplicationAttachBaseContext registers the default events and
 * calls SDKFactory.load before anything else in the file fetches the channel or the monitor.
 * Binding a mobile number and exchanging gift codes go through classes loaded by name at runtime,
 * and the push-message calls go either to MessageHandler's activity handler or to a
 * MessageCallBack the game stores here.
 */
package com.syverio.client.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syverio.client.api.callback.ActivityCallBack;
import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.MessageCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.BindMobileInfo;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PushInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.ResponseInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGChannel;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.XGFeedback;
import com.syverio.client.inner.XGShare;
import com.syverio.client.inner.XGWatchDog;
import com.syverio.client.inner.XGWatchDog.XGAPI;
import com.syverio.client.inner.callback.ExitCallBackWrapper;
import com.syverio.client.inner.callback.PayCallBackWrapper;
import com.syverio.client.inner.callback.UserCallBackWrapper;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.XGReleaseResourceEvent;
import com.syverio.client.inner.event.type.player.XGPlayerCreateEvent;
import com.syverio.client.inner.event.type.player.XGPlayerEnterGameEvent;
import com.syverio.client.inner.event.type.player.XGPlayerLevelUpEvent;
import com.syverio.client.inner.event.type.player.XGPlayerLogoutEvent;
import com.syverio.client.inner.event.type.player.XGPlayerOnPayFinishEvent;
import com.syverio.client.inner.event.type.player.XGPlayerPayEvent;
import com.syverio.client.inner.event.type.player.XGPlayerSwitchAccountEvent;
import com.syverio.client.inner.event.type.system.XGActivityLifeEvent;
import com.syverio.client.inner.event.type.system.XGActivityLifeEvent.XGActivityLifeType;
import com.syverio.client.inner.event.type.system.XGApplicationLifeEvent;
import com.syverio.client.inner.event.type.system.XGApplicationLifeEvent.XGApplicationLifeType;
import com.syverio.client.message.api.IMessageActivityHandler;
import com.syverio.client.message.api.MessageHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IXGSDK. The user callback wrapper is made once per instance and lives as long as the
 * instance. The message callback stays null until the game sets one.
 */
public class SYVERIO implements IXGSDK
{
	/**
	 * Marked volatile so that double-checked locking in getInstance cannot hand another thread a
	 * reference to an object that is only partly built.
	 */
	private static volatile SYVERIO sInstance = null;
	/**
	 * One log message shared by every catch block in the file, so swallowed exceptions are easy to
	 * find in the logs.
	 */
	private static final String CATCH_UNEXPECT_EXCEPTION = "catch unexpect exception";
    /**
     * The same wrapper object is given to the channel in onApplicationCreate. setUserCallBack
     * passes the game's callback into this wrapper rather than to the channel, so the channel
     * always holds this one object, whichever of the two calls comes first.
     */
    private UserCallBackWrapper userCallbackWrapper;
    /**
     * Receives push content, device tokens and custom actions from the dealWith methods. Until
     * setXGMessageCallBack is called, each of those methods only logs an error.
     */
    private MessageCallBack callBack;
	
	/**
	 * Double-checked lazy singleton. The first check skips the lock once the instance exists, and
	 * the second check inside the lock stops two threads that both saw null from each building an
	 * instance.
	 */
	public static SYVERIO getInstance(){
	    if(sInstance == null){
		    synchronized (SYVERIO.class) {
			    if(sInstance == null){
				    sInstance = new SYVERIO();
			    }
			}
	    }
	    return sInstance;
	}
	
	/**
	 * The constructor is public, so calling it directly makes an instance apart from
	 * getInstance's, with its own user callback wrapper and its own message callback.
	 */
	public SYVERIO()
	{
        this.userCallbackWrapper = new UserCallBackWrapper();
	}

	/**
	 * 获取渠道SDK实现
	 * 
	 * @return 渠道SDK实现
	 */
	private XGChannel getChannel(){
		return SDKFactory.getSDK();
	}
	
	/**
	 * 用于数据监控的接口
	 * 
	 * @return 数据监控接口
	 */
	private XGDataMonitor getDataMonitor(){
		return SDKFactory.getDataMonitor();
	}
	
	/**
     * 用于获取反馈接口
     * 
     * @return 反馈接口
     */
    private XGFeedback getFeedback(){
        return SDKFactory.getXGFeedback();
    }
    
    /**
     * Used by shareInit and by both share methods. When this returns null, each of them does
     * nothing.
     */
    private XGShare getShareMonitor(){
    	return SDKFactory.getXGShareMonitor();
    }
    
    /**
     * Returns true only when the running-process list holds an entry with this pid whose name
     * equals the package name, which is the app's default process. A process named
     * "com.example:remote", for example, gets false even when it is in the foreground.
     */
    private boolean isForegroundProcess(Context context)
    {
        int current_pid = Process.myPid();  
        String current_process_name = context.getPackageName();  
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<RunningAppProcessInfo> apps = am.getRunningAppProcesses();  
        boolean isForeground = false;  
        // The loop stops at the first match. A match needs both the pid and the name to agree, so
        // another process of the same app does not count.
        for (RunningAppProcessInfo app : apps)  
        {  
            if (app.pid == current_pid && TextUtils.equals(current_process_name, app.processName))  
            {  
                isForeground = true;  
                break;  
            }  
        }  
        if(isForeground)
        {
            XGLog.d("Current process is foreground process.");
        }
        return isForeground;
    }

	/**
	 * The first hook in the lifecycle. It loads SDKFactory so that later calls can get the channel
	 * and the monitor, and it passes the base context to the channel and then to the monitor.
	 */
	@Override
	public void onApplicationAttachBaseContext(Context context) 
	{	
        // Secondary processes return here without loading anything, so in those processes no SDK
        // code runs from these hooks.
        if (!isForegroundProcess(context))
        {
            return;
        }
        // The XGWatchDog onStart and onEnd calls bracket the work. onEnd and the event post sit
        // outside the try block, so they still run when load or a delegate throws.
        XGWatchDog.onStart(XGAPI.XG_ApplicationAttachBaseContext);
		XGLog.d(MessageFormat.format("begin to onApplicationAttachBaseContext. context={0}", context));		

        // Registered before load and before the post below, so the ATTACH_BASE_CONTEXT event
        // already has the default subscribers.
        XGEventBus.instance().registerDefaultXGEvent();
		try{
			// Must come before getChannel and getDataMonitor are first called in this method,
			// since it sets up what the SDKFactory getters return.
			SDKFactory.load(context);
			
			if(getChannel() != null){
				getChannel().onApplicationAttachBaseContext(context);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onApplicationAttachBaseContext(context);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}

        XGWatchDog.onEnd(XGAPI.XG_ApplicationAttachBaseContext);
        XGEventBus.instance().post(new XGApplicationLifeEvent(XGApplicationLifeType.ATTACH_BASE_CONTEXT, context));
		XGLog.d(MessageFormat.format("end to onApplicationAttachBaseContext. context={0}", context));
	}

	/**
	 * The monitor and the channel each get their own try block, so an exception from the monitor
	 * does not stop the channel's onApplicationCreate.
	 */
	@Override
	public void onApplicationCreate(Context context) {
        if (!isForegroundProcess(context))
        {
            return;
        }
        XGWatchDog.onStart(XGAPI.XG_ApplicationCreate);
		XGLog.d(MessageFormat.format("begin to onApplicationCreate. context={0}", context));		
		
		try{
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onApplicationCreate(context);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		try{
			if(getChannel() != null){
			    // The wrapper is handed over before the channel's own onApplicationCreate, so the
			    // channel already holds it while it starts up.
			    this.getChannel().setUserCallBack(userCallbackWrapper);
				getChannel().onApplicationCreate(context);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}

		XGLog.d(MessageFormat.format("end to onApplicationCreate. context={0}", context));
        XGWatchDog.onEnd(XGAPI.XG_ApplicationCreate);
        
        // The context must be the Application object. This cast sits outside any try block, so any
        // other Context type throws to the caller.
        MessageHandler.getInstance().configInApplication((Application)context);
        
        // Registered after the delegates have run, just before the ON_CREATE event is posted.
        XGEventBus.instance().registerXGMiStatisticAgent();
        XGEventBus.instance().post(new XGApplicationLifeEvent(XGApplicationLifeType.ON_CREATE, context));
	}

	/**
	 * Runs only in the package-named process, and only the channel is told. The data monitor gets
	 * no terminate call here.
	 */
	@Override
	public void onApplicationTerminate(Context context) {
        if (!isForegroundProcess(context))
        {
            return;
        }
        XGWatchDog.onStart(XGAPI.XG_ApplicationTerminate);
		XGLog.d(MessageFormat.format("begin to onApplicationTerminate. context={0}", context));		
		
		try{
			if(getChannel() != null){
				getChannel().onApplicationTerminate(context);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
        XGWatchDog.onEnd(XGAPI.XG_ApplicationTerminate);
        XGEventBus.instance().post(new XGApplicationLifeEvent(XGApplicationLifeType.ON_TERMINATE, context));
		XGLog.d(MessageFormat.format("end to onApplicationTerminate. context={0}", context));
	}

	@Override
	public void setUserCallBack(UserCallBack callBack) {
		XGLog.d(MessageFormat.format("begin to setUserCallBack. userCallBack={0}", callBack));		
		
		try{
		    this.userCallbackWrapper.setUserCallBack(callBack);
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGLog.d(MessageFormat.format("end to setUserCallBack. userCallBack={0}", callBack));
	}

	@Override
	public void login(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format("begin to login. activity={0}, customParams={1}", activity, customParams));
		
		try{
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.login(activity, customParams);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		try{
			if(getChannel() != null){
				getChannel().login(activity, customParams);
			}
			else{
			    // Reached when SDKFactory has no channel, which is the case when the application
			    // hooks above were skipped or not called.
			    XGLog.i("can not find SYVERIO channel implement, please check if your main activity is inherited from SYVERIO activity or call SYVERIO application lifecyle interfaces(such as onCreate, onStart and etc.)");
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGLog.d(MessageFormat.format("end to login. activity={0}, customParams={1}", activity, customParams));
	}

	@Override
	public void logout(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format("begin to logout. activity={0}, customParams={1}", activity, customParams));		
		
		try{
			if(getChannel() != null){
				getChannel().logout(activity, customParams);
			}
			if(getDataMonitor() != null) getDataMonitor().logout(activity, customParams);
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}

		XGEventBus.instance().post(new XGPlayerLogoutEvent(customParams, null));
		XGLog.d(MessageFormat.format("end to logout. activity={0}, customParams={1}", activity, customParams));
	}

	@Override
	public void pay(Activity activity, PayInfo payInfo, PayCallBack callBack) {
		XGLog.d(MessageFormat.format("begin to pay. activity={0}, payInfo={1}, payCallBack={2}", activity, payInfo, callBack));		

		try{
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onPay(activity, payInfo, null);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		try{
			if(getChannel() != null){
			    PayCallBackWrapper callbackWrapper = new PayCallBackWrapper(callBack, getDataMonitor());
				getChannel().pay(activity, payInfo, callbackWrapper);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
        // Posted as soon as the channel has been handed the payment, before any pay result arrives
        // through the callback.
        XGEventBus.instance().post(new XGPlayerPayEvent(payInfo, null));
		XGLog.d(MessageFormat.format("end to pay. activity={0}, payInfo={1}, payCallBack={2}", activity, payInfo, callBack));
	}

	@Override
	public void openUserCenter(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format("begin to openUserCenter. activity={0}, customParams={1}", activity, customParams));		
		
		try{
			if(getChannel() != null){
				getChannel().openUserCenter(activity, customParams);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGLog.d(MessageFormat.format("end to openUserCenter. activity={0}, customParams={1}", activity, customParams));
	}

	@Override
	public void exit(Activity activity, ExitCallBack callback, String customParams) {
		XGLog.d(MessageFormat.format("begin to exit. activity={0}, exitCallBack={1}, customParams={2}", activity, callback, customParams));
		
		try{
			if(getChannel() != null){
			    ExitCallBackWrapper callbackWrapper = new ExitCallBackWrapper(callback, getDataMonitor());
				getChannel().exit(activity, callbackWrapper, customParams);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGLog.d(MessageFormat.format("end to exit. activity={0}, exitCallBack={1}, customParams={2}", activity, callback, customParams));
	}

	@Override
	public boolean isMethodSupport(String methodName) 
	{
		XGLog.d(MessageFormat.format("begin to isMethodSupport. methodName={0}", methodName));
		boolean isSupported = false;
		
		try{
			if(getChannel() != null){
				isSupported = getChannel().isMethodSupported(methodName);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGLog.d(MessageFormat.format("end to isMethodSupport. methodName={0}, returnValue={1}", methodName, isSupported));
		return isSupported;
	}

	@Override
    public String getChannelId() 
	{
		XGLog.d("begin to getChannelId.");
		
		String channelId = "";
		if(getChannel() != null){
			channelId = getChannel().getChannelId();
		}
		
		XGLog.d(MessageFormat.format("end to getChannelId. channelId={0}", channelId));
		return channelId;
    }

	@Override
	public void onCreate(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onCreate. activity={0}", activity));
		
		try{
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onCreate(activity);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		try{
			XGLog.i("***********syverio version is 2.2.4");
			if(getChannel() != null){
				getChannel().onCreate(activity);
			}else{
				XGLog.e("未发现任何渠道实现,请检查AndroidManifest.xml文件中Application是否已经参考西瓜文档进行配置");
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		// Runs after the channel's onCreate, in its own try block, so a share setup failure does
		// not affect the lines after it.
		shareInit(activity);
		
		MessageHandler.getInstance().configInActivity(activity);
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_CREATE, activity));
		XGLog.d(MessageFormat.format("end to onCreate. activity={0}", activity));
	}

	/**
	 * 分享图片
	 */
	@Override
	public void xgPhotoShareActivity(String title, String uri, Activity activity, String url, String text,String pname) {
		// Passes the call on to the share object unchanged. If there is no share object, the call
		// has no effect.
		try{
            XGShare xgShare = this.getShareMonitor();
            XGLog.d("[SYVERIO]xgPhotoShareActivity,shareMonitor is-->" + xgShare);
            if(xgShare != null){
            	XGLog.d("[SYVERIO]xgPhotoShareActivity,title is-->" + url);
            	XGLog.d("[SYVERIO]xgPhotoShareActivity,description is-->" + text);
            	xgShare.xgPhotoShareActivity(title, uri, activity, url, text,pname);
            }
        }catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
	}
	@Override
	public void xgShareLocalImage(String title, String content,String share_channle, String image_path, String url,String platformType,String extInfo)
	{
		 	try{
	            XGShare xgShare = this.getShareMonitor();
	            XGLog.d("[SYVERIO]xgShareLocalImage,shareMonitor is-->" + xgShare);
	            if(xgShare != null){
	            	XGLog.d("[SYVERIO]xgShareLocalImage,shareChannle is-->" + share_channle);
	            	XGLog.d("[SYVERIO]xgShareLocalImage,imagename is-->" + image_path);
	            	xgShare.xgShareLocalImage(title, content,share_channle, image_path, url,platformType,extInfo);
	            }
	        }catch(Exception ex){
	            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
	        }
		
	}
	/**
	 * Reads three app ids from XGInfo, using "" when a key is missing, and hands them to the share
	 * object keyed "wechatappid", "weiboappid" and "qqappid".
	 */
	private void shareInit(Activity activity){
		try{
			XGShare xgShare = this.getShareMonitor();
			XGLog.d("[SYVERIO]shareInit,shareMonitor is-->" + xgShare);
			if(xgShare != null){
				// A key whose value is missing is still put in the map, with "", so the share
				// object always gets all three keys.
				Map<String,String> hashMap = new HashMap<String,String>();
        		String wechatappid = XGInfo.getValue("wechatid", "");
        		XGLog.d("wechatappid is-->" + wechatappid);
        		hashMap.put("wechatappid",wechatappid);
        		
        		String weiboappid = XGInfo.getValue("weiboid", "");
        		XGLog.d("weiboappid is-->" + weiboappid);
        		hashMap.put("weiboappid",weiboappid);
        		
            	String qqappid = XGInfo.getValue("qqappid", "");
				XGLog.d("qqappid is-->" + qqappid);
				hashMap.put("qqappid",qqappid);
				xgShare.xgShareinit(activity , hashMap);
				
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
	}

	@Override
	public void switchAccount(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format("begin to switchAccount. activity={0}, customParams={1}", activity, customParams));
		
		try{
			if(getChannel() != null){
				getChannel().switchAccount(activity, customParams);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}

		XGEventBus.instance().post(new XGPlayerSwitchAccountEvent(customParams, null));
		XGLog.d(MessageFormat.format("end to switchAccount. activity={0}, customParams={1}", activity, customParams));
	}

	@Override
	public void onStart(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onStart. activity={0}", activity));
		
		try{
			if(getChannel() != null){
				getChannel().onStart(activity);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onStart(activity);
			}
			// These lines share the try block with the delegates, so if the channel or the monitor
			// throws, the XGInfo values are not updated on this pass.
			DisplayMetrics dm = new DisplayMetrics();  
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
    		// Stored as width*height. A 1080 by 1920 display gives "1080*1920".
    		XGInfo.setScreenSize(dm.widthPixels+"*"+dm.heightPixels);
    		XGInfo.setPackageName(activity.getPackageName());
    		PackageInfo pi=activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
    		XGInfo.setAppVersion(pi.versionName);
    		// versionCode is an int and is stored as its decimal string, so 42 becomes "42".
    		XGInfo.setAppVersionCode(String.valueOf(pi.versionCode));
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_START, activity));
		XGLog.d(MessageFormat.format("end to onStart. activity={0}", activity));
	}

	@Override
	public void onRestart(Activity activity) {
		try{
			if(getChannel() != null) getChannel().onRestart(activity);
			if(getDataMonitor() != null) getDataMonitor().onRestart(activity);
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_RESTART, activity));
	}

	@Override
	public void onResume(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onResume. activity={0}", activity));
		
		try{
			if(getChannel() != null){
				getChannel().onResume(activity);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onResume(activity);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_RESUME, activity));
		XGLog.d(MessageFormat.format("end to onResume. activity={0}", activity));
	}

	@Override
	public void onPause(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onPause. activity={0}", activity));
		
		try{
			if(getChannel() != null){
				getChannel().onPause(activity);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onPause(activity);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_PAUSE, activity));
		XGLog.d(MessageFormat.format("end to onPause. activity={0}", activity));
	}

	@Override
	public void onStop(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onStop. activity={0}", activity));
		
		try{
			if(getChannel() != null){
				getChannel().onStop(activity);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onStop(activity);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_STOP, activity));
		XGLog.d(MessageFormat.format("end to onStop. activity={0}", activity));
	}

	@Override
	public void onDestroy(Activity activity) 
	{
		XGLog.d(MessageFormat.format("begin to onDestroy. activity={0}", activity));
		
		try{
			if(getChannel() != null){
				getChannel().onDestroy(activity);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onDestroy(activity);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_DESTORY, activity));
		XGLog.d(MessageFormat.format("end to onDestroy. activity={0}", activity));
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) 
	{
		XGLog.d(MessageFormat.format("begin to onConfigurationChanged. activity={0}, newConfig={1}", activity, newConfig));
		
		try{
			if(getChannel() != null){
				getChannel().onConfigurationChanged(activity, newConfig);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_CONFIG_CHANGED, activity));
		XGLog.d(MessageFormat.format("end to onConfigurationChanged. activity={0}, newConfig={1}", activity, newConfig));
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		XGLog.d(MessageFormat.format("begin to onactivityresult. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode,data));
		try{
			if(getChannel() != null){
				getChannel().onActivityResult(activity, requestCode, resultCode, data);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onActivityResult(activity, requestCode, resultCode, data);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_ACTIVITY_RESULT, activity));
		XGLog.d(MessageFormat.format("end to onactivityresult. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode,data));
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		XGLog.d(MessageFormat.format("begin to onNewIntent. activity={0},intent={1}", activity, intent));
		
		try{
			if(getChannel() != null){
				getChannel().onNewIntent(activity, intent);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onNewIntent(activity, intent);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGActivityLifeEvent(XGActivityLifeType.ON_NEW_INTENT, activity));
		XGLog.d(MessageFormat.format("end to onNewIntent. activity={0},intent={1}", activity, intent));
	}

	@Override
	public void onBackPressed(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onBackPressed. activity={0}", activity));
		
		try{
			if(getChannel() != null){
				getChannel().onBackPressed(activity);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGLog.d(MessageFormat.format("end to onBackPressed. activity={0}", activity));
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		XGLog.d(MessageFormat.format("begin to onSaveInstanceState. activity={0}, outState={1}", activity, outState));
		
		try{
			if(getChannel() != null){
				getChannel().onSaveInstanceState(activity, outState);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}

		XGLog.d(MessageFormat.format("end to onSaveInstanceState. activity={0}, outState={1}", activity, outState));
	}

	@Override
	public void onRoleLevelup(RoleInfo roleInfo) {
		XGLog.d(MessageFormat.format("begin to onRoleLevelup. roleInfo={0}", roleInfo));
		
		try{
			if(getChannel() != null){
				getChannel().onRoleLevelup(roleInfo);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onRoleLevelUp(roleInfo, "");
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGPlayerLevelUpEvent(roleInfo));
		XGLog.d(MessageFormat.format("end to onRoleLevelup. roleInfo={0}", roleInfo));
	}

	@Override
	public void onCreateRole(RoleInfo roleInfo) {
		XGLog.d(MessageFormat.format("begin to onCreateRole. roleInfo={0}", roleInfo));
		
		try{
			if(getChannel() != null){
				getChannel().onCreateRole(roleInfo);
			}
			if(getDataMonitor() != null) getDataMonitor().onCreateRole(roleInfo, "");
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGPlayerCreateEvent(roleInfo));
		XGLog.d(MessageFormat.format("end to onCreateRole. roleInfo={0}", roleInfo));
	}

	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		XGLog.d(MessageFormat.format("begin to onEnterGame. roleInfo={0}", roleInfo));
		
		try{
			if(getChannel() != null){
				getChannel().onEnterGame(roleInfo);
			}
			
			XGDataMonitor dataMonitor = getDataMonitor();
			if(dataMonitor != null){
				dataMonitor.onEnterGame(roleInfo, "");
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		XGLog.i("Android_startXGMsgPush");
		try{	
	        // Push starts only when MessageHandler has an activity handler. A null roleInfo throws
	        // at getUid here and is caught below.
	        if(MessageHandler.getInstance().getActivityHandler()!=null)MessageHandler.getInstance().startXGMsgPush(roleInfo.getUid());
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		XGEventBus.instance().post(new XGPlayerEnterGameEvent(roleInfo));
		XGLog.d(MessageFormat.format("end to onEnterGame. roleInfo={0}", roleInfo));
	}
	
	@Override
	public Object callXGMethod(String methodName, Object params) {
		XGLog.i("call xg method start:" + methodName);
		if(TextUtils.isEmpty(methodName)){
		    throw new IllegalArgumentException("method name must not be empty");
		}
		
		Object result = null;
		if(this.getChannel() != null){
		    result = this.getChannel().handleOpenCall(methodName, params);
		}else{
		    XGLog.e("xg channel not found");
		}
		XGLog.i("call xg method end:" + methodName);
		return result;
	}

    @Override
    public void onPayFinish(PayInfo payInfo) {
        XGLog.d(MessageFormat.format("begin to onPayFinish. payInfo={0}", payInfo.toString()));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onPayFinish(payInfo);
            }
        }catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGEventBus.instance().post(new XGPlayerOnPayFinishEvent(payInfo, null));
        XGLog.d(MessageFormat.format("end to onPayFinish. payInfo={0}", payInfo.toString()));
    }

    @Override
    public void onPushMessage(PushInfo pushInfo) {
        XGLog.d(MessageFormat.format("begin to onPushMessage. pushInfo={0}", pushInfo.toString()));
        
        try
        {
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onPushMessage(pushInfo);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onPushMessage. payInfo={0}", pushInfo.toString()));
    }

    @Override
    public void onEvent(RoleInfo roleInfo, String eventId, String eventCatalog, int eventVal, JSONObject body) {
        XGLog.d(MessageFormat.format("begin to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}", roleInfo, eventId, eventCatalog, eventVal, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onEvent(roleInfo, eventId, eventCatalog, eventVal, body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}", roleInfo, eventId, eventCatalog, eventVal, body));
    }

    @Override
    public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int amount, String currencyType, String body) {
        XGLog.d(MessageFormat.format("begin to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, gameTradeNo={2}, customParams={3}", roleInfo, amount, currencyType, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onVirtalCurrencyPurchase(roleInfo, amount, currencyType, body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, gameTradeNo={2}, customParams={3}", roleInfo, amount, currencyType, body));
    }

    @Override
    public void onVirtualCurrencyConsume(RoleInfo roleInfo, String consumeWay, int amount, String body) {
        XGLog.d(MessageFormat.format("begin to onVirtualCurrencyConsume. roleInfo={0}, itemName={1}, amount={2}, customParams={3}", roleInfo, consumeWay, amount, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onVirtalCurrencyConsume(roleInfo, consumeWay, amount, body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onVirtualCurrencyConsume. roleInfo={0}, itemName={1}, amount={2}, customParams={3}", roleInfo, consumeWay, amount, body));
    }

    @Override
    public void onVirtualCurrencyReward(RoleInfo roleInfo, String rewardType, int amount, String rewardWay,String body) {
        XGLog.d(MessageFormat.format("begin to onVirtualCurrencyReward. roleInfo={0}, reason={1}, amount={2}, gameTradeNo={3}, customParams={4}", roleInfo, rewardType, amount, rewardWay, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onVirtualCurrencyReward(roleInfo, rewardType, amount, rewardWay,body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onVirtualCurrencyReward. roleInfo={0}, reason={1}, amount={2}, gameTradeNo={3}, customParams={4}", roleInfo, rewardType, amount, rewardWay, body));
    }

    @Override
    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, String body) {
        XGLog.d(MessageFormat.format("begin to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}", roleInfo, missionId, missionName, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onMissionBegin(roleInfo, missionId, missionName, body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}", roleInfo, missionId, missionName, body));
    }

    @Override
    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, String body) {
        XGLog.d(MessageFormat.format("begin to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}", roleInfo, missionId, missionName, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onMissionSuccess(roleInfo, missionId, missionName, body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}", roleInfo, missionId, missionName, body));
    }

    @Override
    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, String body) {
        XGLog.d(MessageFormat.format("begin to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}", roleInfo, missionId, missionName, body));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.onMissionFail(roleInfo, missionId, missionName, body);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}", roleInfo, missionId, missionName, body));
    }

    @Override
    public void setPingServer(String serverIp) {
        XGLog.d(MessageFormat.format("begin to setPingServer. host={0}", serverIp));
        
        try{
            XGDataMonitor dataMonitor = getDataMonitor();
            if(dataMonitor != null){
                dataMonitor.setPingServer(serverIp);
            }
        }
        catch(Exception ex){
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
        
        XGLog.d(MessageFormat.format("end to setPingServer. host={0}", serverIp));
    }
    
    @Override
    public void bindMobile(BindMobileInfo bindMobileInfo, String captcha, ActivityCallBack activityCallBack) {
        Method method;
        try
        {
            Class<?> bindMobileClass = this.getClass().getClassLoader().loadClass("com.syverio.client.webapi.XGBindMobile");
            Object bindMobileObj = bindMobileClass.newInstance();
            method = bindMobileClass.getMethod("bindMobile", BindMobileInfo.class, String.class, ActivityCallBack.class);
            method.invoke(bindMobileObj, bindMobileInfo, captcha, activityCallBack);
        }
        catch (ClassNotFoundException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile not found", e);
            // The callback gets the exception's text. The callback must not be null here, since
            // this line runs inside a catch block with no guard.
            activityCallBack.onBindMobileFinish(new ResponseInfo(-1, e.toString()));
            return;
        }
        catch (NoSuchMethodException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile.bindMobile not found", e);
        }
        catch (IllegalArgumentException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile.bindMobile inllegal args ", e);
        }
        catch (InvocationTargetException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile.bindMobile invocation target", e);
            // Reports the cause, meaning the exception thrown inside bindMobile itself.
            // String.valueOf turns a missing cause into "null" rather than throwing.
            activityCallBack.onBindMobileFinish(new ResponseInfo(-1, String.valueOf(e.getCause())));
        }
        catch (InstantiationException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile instaniaion failed", e);
        }
        catch (IllegalAccessException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile inllegal access", e);
        }
    }
    
    @Override
    public void sendCaptcha(BindMobileInfo bindMobileInfo, ActivityCallBack activityCallBack) {
        Method method;
        try
        {
            Class<?> bindMobileClass = this.getClass().getClassLoader().loadClass("com.syverio.client.webapi.XGBindMobile");
            Object bindMobileObj = bindMobileClass.newInstance();
            method = bindMobileClass.getMethod("sendCaptcha", BindMobileInfo.class, ActivityCallBack.class);
            method.invoke(bindMobileObj, bindMobileInfo, activityCallBack);
        }
        catch (ClassNotFoundException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile not found", e);
            activityCallBack.onSendCaptchaFinish(new ResponseInfo(-1, e.toString()));
            return;
        }
        catch (NoSuchMethodException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile.sendCaptcha not found", e);
        }
        catch (IllegalArgumentException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile.sendCaptcha inllegal args ", e);
        }
        catch (InvocationTargetException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile.sendCaptcha invocation target", e);
            // The cause of the invocation failure, as text, is sent to the callback with code -1.
            activityCallBack.onSendCaptchaFinish(new ResponseInfo(-1, String.valueOf(e.getCause())));
        }
        catch (InstantiationException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile instaniaion failed", e);
        }
        catch (IllegalAccessException e) {
            XGLog.e("com.syverio.client.webapi.XGBindMobile inllegal access", e);
        }
    }
    
    @Override
    public void exchangeGiftCode(String userId, String roleId, String serverId, String zoneId, String verifyCode, ActivityCallBack activityCallBack) {
        Method method;
        try
        {
            Class<?> giftClass = this.getClass().getClassLoader().loadClass("com.syverio.client.webapi.XGGiftService");
            Object giftObj = giftClass.newInstance();
            method = giftClass.getMethod("exchangeGiftCode", String.class, String.class, String.class, String.class, String.class, ActivityCallBack.class);
            method.invoke(giftObj, userId, roleId, serverId, zoneId, verifyCode, activityCallBack);
        }
        catch (ClassNotFoundException e) {
            XGLog.e("com.syverio.client.webapi.XGGiftService not found", e);
            activityCallBack.onExchangeGiftCodeFinish(new ResponseInfo(-1, e.toString()));
            return;
        }
        catch (NoSuchMethodException e) {
            XGLog.e("com.syverio.client.webapi.XGGiftService.exchangeGiftCode not found", e);
        }
        catch (IllegalArgumentException e) {
            XGLog.e("com.syverio.client.webapi.XGGiftService.exchangeGiftCode inllegal args ", e);
        }
        catch (InvocationTargetException e) {
            XGLog.e("com.syverio.client.webapi.XGGiftService.exchangeGiftCode invocation target", e);
            // Reports the cause thrown inside exchangeGiftCode, with code -1.
            activityCallBack.onExchangeGiftCodeFinish(new ResponseInfo(-1, String.valueOf(e.getCause())));
        }
        catch (InstantiationException e) {
            XGLog.e("com.syverio.client.webapi.XGGiftService instaniaion failed", e);
        }
        catch (IllegalAccessException e) {
            XGLog.e("com.syverio.client.webapi.XGGiftService inllegal access", e);
        }
    }
    
	@Override
	public void openWebActivity(Context context, String userId, String activityType, String roleId, String zoneId, String serverId) {
	    Intent intent = new Intent();
	    intent.putExtra("activityType", activityType);
        intent.putExtra("roleId", roleId);
        intent.putExtra("zoneId", zoneId);
        intent.putExtra("serverId", serverId);
        intent.putExtra("uid", userId);
	    try {
            Class<?> webActivityClass = this.getClass().getClassLoader().loadClass("com.syverio.client.webactivity.XGWebActivity");
            intent.setClass(context, webActivityClass);
        }
        catch (ClassNotFoundException e) {
            XGLog.e("com.syverio.client.webactivity.XGWebActivity not found, please check!", e);
            return;
        }
        
        // Runs only after setClass has succeeded, since the catch block above returns.
        context.startActivity(intent);
	}

	@Override
	public void releaseResource(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format("begin to releaseResource. activity={0}, customParams={1}",activity,customParams));
		
		try{
			if(getChannel() != null){
				getChannel().releaseResource(activity, customParams);
			}
		}catch(Exception ex){
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
		}
		
		XGEventBus.instance().post(new XGReleaseResourceEvent(customParams));
		XGLog.d(MessageFormat.format("end to releaseResource. activity={0}, customParams={1}",activity,customParams));
	}
	
    @Override
    public void xgFeedBack(Activity activity, String uid, String sprid, String game_server_id) {
        try {
            XGFeedback xgFeedback = this.getFeedback();
            if (xgFeedback != null) {
                XGLog.d("xgFeedback is not null");
                xgFeedback.showTakoFeedback(activity, XGInfo.getXGAppId(),
                        XGInfo.getChannelId(), uid, sprid, game_server_id);
            }
        } catch (Exception ex) {
            XGLog.e(CATCH_UNEXPECT_EXCEPTION, ex);
        }
    }
    
    /**************消息系统配置对外接口*************************************************/
    @Override
    public void setXGMessageCallBack(MessageCallBack callBack) {
    	// Replaces any earlier callback. Passing null makes the dealWith methods log errors again.
    	XGLog.i("setXGMessageCallBack");
    	this.callBack = callBack;
    }

    
    @Override
	public void dealWithCustomMessage(String content){
    	if(callBack!=null){
    		XGLog.i("dealWithCustomMessage");
    		callBack.dealWithCustomMessage(content);
    	}else{
    		XGLog.e("dealWithCustomMessage error callback is null");
    	}
	}
    
    
	/**
	 * Sends content to one of four callback methods, chosen by the action id. An id that matches
	 * none of them, including null, is ignored without a log.
	 */
	public void dealWithCustomActions(String id, String content){
		if(callBack==null){
			XGLog.e("dealWithCustomActions error callback is null");
			return;
		}
		
		if (TextUtils.equals("launchApp", id)){
			callBack.launchApp(content);
    	}else if(TextUtils.equals("openUrl", id)){
    		callBack.openUrl(content);
    	}else if(TextUtils.equals("openActivity", id)){
    		callBack.openActivity(content);
    	}else if(TextUtils.equals("dealWithCustomAction", id)){
    		callBack.dealWithCustomAction(content);
    	}
	    	
	}
	
	
	
	public void dealWithDeviceToken(String token){
		// Hands the device token to the stored callback, or logs an error when none is set.
		if(callBack!=null){
    		XGLog.i("dealWithDeviceToken");
    		callBack.dealWithDeviceToken(token);
    	}else{
    		XGLog.e("dealWithDeviceToken error callback is null");
    	}
		
	}
	
	
	public void dealWithNotificationMessage(String content){
		
		if(callBack!=null){
    		XGLog.i("dealWithNotificationMessage");
    		callBack.dealWithNotificationMessage(content);
    	}else{
    		XGLog.e("dealWithNotificationMessage error callback is null");
    	}
		
	}
	
	
	/**
	 * Returns the handler's answer. Returns false when there is no activity handler or when the
	 * call throws.
	 */
	public boolean addTag(String[] strArray){
		XGLog.i("addTag");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.addTag(strArray);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return false;
	}
	
	
	/**
	 * Same pattern as addTag: the handler's result, or false when there is no handler or an
	 * exception occurs.
	 */
	public boolean updateTag(String[] strArray){
		XGLog.i("updateTag");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.updateTag(strArray);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return false;
	}
	
	/**
	 * The handler's result, or false when there is no handler or an exception occurs.
	 */
	public boolean delTag(String[] strArray){
		XGLog.i("delTag");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.delTag(strArray);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return false;
	}
	
	/**
	 * Returns null, not an empty list, when there is no handler or the call throws, so callers
	 * must check for null.
	 */
	public List<String> listTag(){
		XGLog.i("listTag");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.listTag();
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return null;
	}
	
	/**
	 * The four values go to the handler unchanged. This method does no range checks on hours or
	 * minutes.
	 */
	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute){
		XGLog.i("setNoDisturbMode");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				iACtivity.setNoDisturbMode(startHour, startMinute, endHour, endMinute);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
	}
	
	/**
	 * Passes the string on as is. Without a handler, the call has no effect.
	 */
	public void setNotificaitonOnForeground(String onForeground){
		XGLog.i("setNotificaitonOnForeground");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				iACtivity.setNotificaitonOnForeground(onForeground);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		
	}
	
	/**
	 * Passes pushCheck on as is. Without a handler, the call has no effect.
	 */
	public void setPushCheck(String pushCheck){
		XGLog.i("setPushCheck");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				iACtivity.setPushCheck(pushCheck);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
	}
	
	/**
	 * Passes the package name on to the handler unchanged.
	 */
	public void setResourcePackageName(String packagename){
		XGLog.i("setResourcePackageName");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				iACtivity.setResourcePackageName(packagename);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
	}
	
	
	
	/**
	 * The nine int arguments go to the handler in the same order. No value is checked here.
	 */
	public void addLocalNotification(int delayTime,  int smallIcon, int largeIcon,  int titleId,	int contentId,	int ticker,	int builderId, int caontentText, int caontentTitle){
		XGLog.i("addLocalNotification");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				iACtivity.addLocalNotification(delayTime,smallIcon,largeIcon, titleId, contentId,ticker,builderId,caontentText,caontentTitle);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
	}
	
	
	/**
	 * Returns the handler's answer, or false when there is no handler or the call throws.
	 */
	public boolean addAlias(String alias, String timer){
		XGLog.i("addAlias");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.addAlias(alias,timer);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return false;
	}
	
	/**
	 * Same pattern as addAlias, calling addExclusiveAlias on the handler.
	 */
	public boolean addExclusiveAlias(String alias, String timer){
		XGLog.i("addExclusiveAlias");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.addExclusiveAlias(alias,timer);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return false;
	}
	
	/**
	 * Returns the handler's answer, or false when there is no handler or an exception occurs.
	 */
	public boolean removeAlias(String alias, String timer){
		XGLog.i("removeAlias");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.removeAlias(alias,timer);
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return false;
	}
	
	/**
	 * Returns the handler's device token, or null when there is no handler or the call throws.
	 */
	public String getToken(){
		XGLog.i("getToken");
		try{
			IMessageActivityHandler iACtivity=MessageHandler.getInstance().getActivityHandler();
			if(iACtivity!=null)
				return iACtivity.getDevicetoken();
		}catch(Exception e){
			XGLog.e("unexpected exception", e);
		}
		return null;
	}
	/*消息系统api结束************************************************************************/
    
}
