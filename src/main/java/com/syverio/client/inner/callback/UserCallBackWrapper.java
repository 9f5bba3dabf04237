/*
 * Sits between the SDK and the game's UserCallBack. Each init, login and logout result goes first
 * to the game's callback, then to the data monitor from SDKFactory. Each call has its own try
 * block, so a throw in one does not stop the other. An init result that arrives before the game
 * registers is kept in the static initResult and replayed by setUserCallBack. A login success also
 * stores the decoded auth token and posts a login event on the event bus.
 */
package com.syverio.client.inner.callback;

import android.util.Base64;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.player.XGPlayerLoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCallBackWrapper implements UserCallBack {
	private UserCallBack gameCallback;
	
	private static final String UNKOWN_EXCEPTION_MSG ="catch unexpected exception";
	
	/**
	 * Static, so it is shared by every instance and holds one pending result. If a failure and
	 * then a success arrive before registration, only the success is replayed.
	 */
	public static XGInitResult initResult = null;
	
	private XGDataMonitor getDataMonitor() {
		return SDKFactory.getDataMonitor();
	}

	
	private void parseAuthInfo(String authInfo){
		try {
			// Cleared first so that a parse failure leaves no earlier token behind.
			XGInfo.setAuthToken(null);
			// Invalid Base64 throws IllegalArgumentException, which this catch does not take; it
			// reaches the catch in onLoginSuccess.
			String authInfoJson = new String(Base64.decode(authInfo, Base64.NO_WRAP));
			JSONObject authObject = new JSONObject(authInfoJson);
			XGInfo.setAuthToken(authObject.getString("authToken"));
		} catch (JSONException e) {
			XGLog.e("parse authInfo failed." + e.getMessage());
		}
	}
	
	@Override
	public void onInitFail(int resultCode, String resultMsg, String channelCode) {
		try{
			if(gameCallback != null){
				XGLog.e("syverio init failed, begin to call game callback");
				gameCallback.onInitFail(resultCode, resultMsg, channelCode);
			}else{
				XGLog.e("syverio init failed, save init result");
				// The monitor below is still told at once, even though the game's notice is
				// deferred.
				initResult = new XGInitResult(resultCode, resultMsg, channelCode);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(getDataMonitor() != null){
				getDataMonitor().onInitFail(resultCode, resultMsg, channelCode);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onInitSuccess(int resultCode, String resultMsg, String channelCode) {
		try{
			if(gameCallback != null){
				XGLog.i("syverio init success,begin to call game callback");
				gameCallback.onInitSuccess(resultCode, resultMsg, channelCode);
			}else{
				XGLog.i("syverio init success, save init result");
				initResult = new XGInitResult(resultCode, resultMsg, channelCode);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(getDataMonitor() != null){
				getDataMonitor().onInitSuccess(resultCode, resultMsg, channelCode);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onLoginCancel(int resultCode, String resultMsg) {
		try{
			XGLog.i("login canceled, begin to call game callback, code = "+resultCode+",msg = "+resultMsg);
			// Unlike the init methods, there is no null check; with no game callback set, the
			// exception is logged and the monitor still runs.
			gameCallback.onLoginCancel(resultCode, resultMsg);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(getDataMonitor() != null){
				getDataMonitor().onLoginCancel(resultCode, resultMsg);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onLoginFail(int resultCode, String resultMsg, String channelCode) {
		try{
			XGLog.i("login failed, begin to call game callback, code = "+resultCode+",msg = "+resultMsg + ",channelCode = "+channelCode);
			gameCallback.onLoginFail(resultCode, resultMsg, channelCode);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(getDataMonitor() != null){
				getDataMonitor().onLoginFail(resultCode, resultMsg, channelCode);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onLoginSuccess(int resultCode, String authInfo) {
		try{
			XGLog.i("login success, begin to call game callback");
			gameCallback.onLoginSuccess(resultCode, authInfo);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			// Runs before the monitor, so the token in XGInfo is already set or cleared when the
			// monitor is called. Any exception here skips both the monitor and the event post.
			parseAuthInfo(authInfo);
			if(getDataMonitor() != null){
				getDataMonitor().onLoginSuccess(resultCode, authInfo);
			}
			XGEventBus.instance().post(new XGPlayerLoginEvent(authInfo, null));
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

	@Override
	public void onLogoutFinish(int resultCode, String resultMsg) {
		try{
			XGLog.i("logout finish, begin to call game callback, code = "+resultCode+",msg = "+resultMsg);
			gameCallback.onLogoutFinish(resultCode, resultMsg);
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
		try{
			if(getDataMonitor() != null){
				getDataMonitor().onLogoutFinish(resultCode, resultMsg);
			}
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}
	
	public void setUserCallBack(UserCallBack callback){
		this.gameCallback = callback;
		
		// A callback set before any init result is only stored; a later result then goes straight
		// to it.
		if(initResult == null){
			XGLog.i("syverio has not been inited");
			return;
		}
		
		try{
			// 200 is treated as success and any other code is replayed as a failure; for example,
			// 500 calls onInitFail.
			if(initResult.getCode() == 200){
				XGLog.i("syverio init success(at setUserCallBack)");
				this.gameCallback.onInitSuccess(initResult.getCode(), initResult.getMsg(), initResult.getChannelCode());
			}else{
				XGLog.e("syverio init failed(at setUserCallBack)");
				this.gameCallback.onInitFail(initResult.getCode(), initResult.getMsg(), initResult.getChannelCode());
			}
			// Reached only if the replay did not throw; otherwise initResult stays set and the
			// next setUserCallBack replays it again.
			initResult = null;
		}catch(Exception e){XGLog.e(UNKOWN_EXCEPTION_MSG, e);}
	}

}
