/*
 * Sends a Xiaomi push alias for an account given through developer info, and defers the call when
 * setAlias runs before that account is known. The static mAccount and mDelaySetAlias are shared by
 * all instances: setAlias either calls MiPushClient or raises the flag, and configDeveloperInfo
 * clears it once "Account" arrives. A constructor must run first, since both paths pass the static
 * s_Context.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Hashtable;

public class PushNotificationMi implements InterfaceUser {
	private boolean mIsInited = false;
	   
	private static String mAccount = null; 
	
	protected PushNotificationMi mAdapter = null;
	
	private static boolean mDelaySetAlias = false;
    public static final String TAG = "PushNotificationMi";
    protected static Context s_Context = null;

    /**
     * Each new instance overwrites the shared static context.
     */
    public PushNotificationMi(Context context) {
        s_Context = context;
        mAdapter = this;
    }
    
	public static void setAlias( Context context ) {
		// Set alias, or defer it until the account is configured
		if ( mAccount != null ) {
			MiPushClient.setAlias(s_Context, mAccount, null);
		} else {
			mDelaySetAlias = true;
		}
	}

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    	if ( true != mIsInited ){
	    	String strAccount = cpInfo.get("Account");
	    	// mAccount is static, so once one instance stores an account, later calls on any
	    	// instance keep it.
	    	if (  mAccount == null && strAccount != null) {
	    		mIsInited = true;
	    		mAccount = strAccount;
	    		
	    		if ( mDelaySetAlias ) {
	    			MiPushClient.setAlias(s_Context, mAccount, null);
	    			// Cleared so a deferred alias is sent only once.
	    			mDelaySetAlias = false;
	    		}
	    	} 
    	}
    }
    
    @Override
    public void setDebugMode(boolean debug) {
    }
    
    public void onPause() {
    }
    
    public void onResume() {
    }
    
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }
    
    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public String getSessionID() {
        return null;
    }

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getSDKVersion() {
		return null;
	}
}
