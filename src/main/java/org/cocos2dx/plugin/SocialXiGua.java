/*
 * Bridges the game's social plugin calls to an account SDK. configDeveloperInfo registers the SDK
 * listener once, the SDK's init-success callback marks the plugin ready, and login() either runs
 * at once or waits until then. Login, cancel and logout outcomes reach the game through
 * SocialWrapper.onSocialResult. While the game is paused, login results are parked and replayed by
 * onNativeResume. Depending on the channel id, init shows a full-screen splash, and login adds a
 * delay, a network check or a timer that turns an unanswered login into a failure. Role events
 * from the game are copied into RoleInfo objects and reported to the SDK.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;

import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SocialXiGua implements InterfaceSocial
{
	/**
	 * Holds a login result that arrived while the game was paused; onNativeResume delivers it and
	 * resets this to NONE.
	 */
	private static final int PENDING_STATE_SUCCESS = 1;
	private static final int PENDING_STATE_FAILED = 2;
	private static final int PENDING_STATE_NONE = 0;

	/**
	 * Values for mLoginState, which starts at 0, none of these; only INIT lets the cancel-check
	 * timer report a failure.
	 */
	final static int STATE_LOGING_INIT   = 1;
	final static int STATE_LOGING_SUCCESS = 2;  
	final static int STATE_LOGING_FAILED = 3;  
	
	final static String TAG = "SocialXiGua";
	
	private Context mContext = null;	
	/**
	 * Key/value store read by getValue; a successful login fills it with the auth info and the
	 * channel id prefixed with xg_.
	 */
	private Hashtable<String, String> mDictinaryData = new Hashtable<String, String>();

	/**
	 * Set by processLogin once the SDK reports init success; a login() before that only records
	 * the request in mIsLogin.
	 */
	private boolean mIsXiGuaInited = false;
	private boolean mIsLogin = false;
	private boolean mIsXiGuaConfiged = false;
	/**
	 * True between onPause and onResume; login callbacks arriving then go to mCurrentPendingState
	 * instead of straight to the game.
	 */
	private boolean mIsGamePaused = false;
	private boolean mHasLogined = false;
	private boolean mManualLogout = false;
	/**
	 * Set when a logout finishes on one channel, so that the next login() on that channel is
	 * swallowed instead of opening the login UI.
	 */
	private boolean mAutoLogout = false;
	private int mCurrentPendingState = PENDING_STATE_NONE;
	private int mLoginState = 0;
	
	private Timer mTimer = null;

	private ImageView mImageView = null;
	/**
	 * Milliseconds that login() waits before doLogin on two channels.
	 */
	private final int LOGIN_DELAY = 1500;
	
	private String mCustomParams;
	private String mAppID;
	private String mAppKey;
	private String mVerifyUrl;
	private SocialXiGua mSocialXiGua = null;
	
	public SocialXiGua(Context context)
	{
		mIsXiGuaConfiged = false;
		mContext = context;
		mSocialXiGua = this;
	}
	
	@Override
	public void setDebugMode(boolean debug)
	{
	}
	
	@Override
	public String getSDKVersion()
	{
		return null;
	}

	@Override
	public String getPluginVersion() 
	{
		return null;
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) 
	{
		Log.d(TAG,"configDeveloperInfo");
	
		// These two are refreshed on every call, while the SDK listener below is registered only
		// on the first call.
		mVerifyUrl = cpInfo.get("verifyUrl");
		mCustomParams = cpInfo.get("customParams");
		
		if (!mIsXiGuaConfiged) {
			mIsXiGuaConfiged = true;
			
			String channelId = XGInfo.getChannelId();
			// For these four channels a splash image covers the game while the SDK initialises. It
			// is added before the listener is registered, so onInitSuccess can find it to animate.
			if (!channelId.isEmpty() && (channelId.equals("baidu") || channelId.equals("tt") || channelId.equals("37wan") || channelId.equals("uc"))) {
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!mIsXiGuaInited) {
							addScreenSplash();
						}
						setupUserCallback();
					}
				});
			} else {
				setupUserCallback();
			}

		}
	}
	
	@Override
	public void login()
	{
		final String channelId = XGInfo.getChannelId();
		// Before init succeeds the request is only remembered; processLogin calls login() again
		// once the SDK is ready.
		if (mIsXiGuaInited) {
			Log.d(TAG, "login after init");
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Two channels wait LOGIN_DELAY (1500 ms) before the login UI is opened.
					if (!channelId.isEmpty() && (channelId.equals("jinritoutiao") || channelId.equals("linnyou"))) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								doLogin();
							}
						},LOGIN_DELAY);
					} else if (!channelId.isEmpty() && channelId.equals("kaopu")) {
						// Already logged in: success is reported again, or parked while paused,
						// instead of starting a second login.
						if(mHasLogined){
							if (mIsGamePaused) {
								mCurrentPendingState = PENDING_STATE_SUCCESS;
							} else {
								SocialWrapper.onSocialResult(mSocialXiGua, 5, "");
							}
						} else {
							// After onLogoutFinish sets mAutoLogout, the first login() only clears
							// it; the following call logs in.
							if(mAutoLogout){
								mAutoLogout = false;
							} else{
								doLogin();
							}
						}
					} else if (!channelId.isEmpty() && channelId.equals("huawei")) {
						// Without a connection a dialog is shown that touching outside does not
						// dismiss; its only button calls doLogin whatever the network state.
						if (checkNetworkStatus()) {
							doLogin();
						} else {
							AlertDialog alert = new AlertDialog.Builder(mContext).setTitle("")
									.setMessage("请检测网络状态再登录游戏")
									.setPositiveButton("继续", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											doLogin();
										}
									}).create();
							alert.setCanceledOnTouchOutside(false);
							alert.show();
						}
					} else {
						doLogin();
					}
				}
			});
		} else {
			Log.d(TAG, "init not success");
			mIsLogin = true;
		}
	}
	
	@Override
	public void showAchievements()
	{
		
	}
	
	@Override
	public void showLeaderboard(String leaderboard_id)
	{
		
	}
	
	@Override
	public void submitScore(String leaderboard_id, String score) 
	{
		
	}
	
	@Override
	public void unlockAchievement(Hashtable<String, String> achInfo)
	{
		
	}
	
	@Override
	public void logout()
	{
		// Records that the player asked to log out; onLogoutFinish clears the flag again on one
		// channel.
		mManualLogout = true;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SYVERIO.getInstance().logout((Activity)mContext , null);
			}
		});
	}
	
	public boolean isSupportCustomLogin()
	{
		return true;
	}

	/**
	 * Registers the one SDK listener that drives the rest of the state: the init callbacks gate
	 * login, and the login callbacks update mLoginState and report to the game.
	 */
	public void setupUserCallback() {
		SYVERIO.getInstance().setUserCallBack(new UserCallBack() {

			@Override
			public void onLoginSuccess(int resultCode, String authInfo) {
				Log.d(TAG, "authInfo: \n" + authInfo);
				mHasLogined = true;
				mDictinaryData.put("uid", "??");
				mDictinaryData.put("authInfo", authInfo);
				mDictinaryData.put("channelId", "xg_" + XGInfo.getChannelId());
				// A result arriving while paused is stored for onNativeResume; a later result
				// overwrites an earlier stored one.
				if (mIsGamePaused) {
					mCurrentPendingState = PENDING_STATE_SUCCESS;
				} else {
					SocialWrapper.onSocialResult(mSocialXiGua, 5, "");
				}
				setLoginState(STATE_LOGING_SUCCESS);
			}

			@Override
			public void onLoginFail(int resultCode, String msg, String result) {
				Log.d(TAG, "onLoginFail");
				XGInfo.getChannelId();

				if (mIsGamePaused) {
					mCurrentPendingState = PENDING_STATE_FAILED;
				} else {
					SocialWrapper.onSocialResult(mSocialXiGua, 6, "");
				}
				setLoginState(STATE_LOGING_FAILED);
			}

			@Override
			public void onLoginCancel(int resultCode, String msg) {
				Log.d(TAG, "onLoginCancel");
				if (mIsGamePaused) {
					mCurrentPendingState = PENDING_STATE_FAILED;
				} else {
					SocialWrapper.onSocialResult(mSocialXiGua, 6, "");
				}
				setLoginState(STATE_LOGING_FAILED);
			}

			@Override
			public void onLogoutFinish(int resultCode, String result) {
				Log.d(TAG, "onLogoutFinish");
				String channelId = XGInfo.getChannelId();
				// On one channel a logout is reported only if a login had succeeded; every other
				// channel reports code 9 and clears mHasLogined.
				if(channelId.isEmpty() || !channelId.equals("360") || mHasLogined){
					mHasLogined = false;
					if(!channelId.isEmpty() && channelId.equals("kaopu")){
						mManualLogout = false;
						mAutoLogout = true;
					}
					SocialWrapper.onSocialResult(mSocialXiGua, 9, "");
				}
			}

			@Override
			public void onInitSuccess(int resultCode, String msg, String result) {
				Log.d(TAG, "onInitSuccess");
				String channelId = XGInfo.getChannelId();
				// Splash channels defer processLogin until splashScreen removes the image; the
				// others mark init as done at once.
				if (!channelId.isEmpty() && (channelId.equals("baidu") || channelId.equals("tt") || channelId.equals("37wan") || channelId.equals("uc"))) {
					PluginWrapper.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							try {
								splashScreen();
							} catch (Throwable e) {
								Log.d(TAG, e.getLocalizedMessage());				
							}
						}
					});
				} else {
					processLogin();
				}
			}

			@Override
			public void onInitFail(int resultCode, String msg, String result) {
				Log.d(TAG, "onInitFail");
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							String channelId = XGInfo.getChannelId();
							// On one channel init is retried through the SDK. Elsewhere the player
							// can only close the game, which releases SDK resources and ends the
							// process.
							if (!channelId.isEmpty() && channelId.equals("huawei")) {
								SYVERIO.getInstance().callXGMethod("initSDK", null);
							} else {
								AlertDialog alert = new AlertDialog.Builder(mContext).setTitle("")
										.setMessage("初始化失败，请重启游戏")
										.setPositiveButton("关闭游戏", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												SYVERIO.getInstance().releaseResource((Activity)mContext, "");
												System.exit(0);
											}
										}).create();
								alert.setCanceledOnTouchOutside(false);
								alert.show();
							}
						} catch (Throwable e) {
							Log.d(TAG, e.getLocalizedMessage());				
						}
					}
				});
			}
		});
	}

	/**
	 * INIT is set before the SDK call so the cancel-check timer can tell an unanswered login from
	 * one whose callback already arrived.
	 */
	private void doLogin() {
		setLoginState(STATE_LOGING_INIT);
		SYVERIO.getInstance().login((Activity)mContext, mCustomParams);
	}
	
	public void switchAccount() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SYVERIO.getInstance().switchAccount((Activity)mContext, null);
			}
		});
	}
	
	/**
	 * When a login started by doLogin is still in INIT as the activity gets a result on these
	 * channels, a timer reports failure unless a login callback comes first.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Log.d("SocialXiGua", "onActivityResult");
			String channelId = XGInfo.getChannelId();
			if (!channelId.isEmpty() 
					&& (channelId.equals("yingyongbao") 
							|| channelId.equals("yingyongbaoysdk") 
							|| channelId.equals("lenovo") 
							|| channelId.equals("jinritoutiao") 
							|| channelId.equals("linnyou") 
							|| channelId.equals("mzw"))
					&& STATE_LOGING_INIT == mLoginState) {
				startCancelCheckTimer();
			}
		} catch (Exception e) {
		}
	}
	
	public void onResume() {
		try {
			Log.d("SocialXiGua", "onResume");
			// The paused flag is cleared first. The same pending-login check as onActivityResult
			// then runs, and startCancelCheckTimer ignores a second start while a timer is armed.
			mIsGamePaused = false;
			String channelId = XGInfo.getChannelId();
			if (!channelId.isEmpty() 
					&& (channelId.equals("yingyongbao") 
							|| channelId.equals("yingyongbaoysdk") 
							|| channelId.equals("lenovo") 
							|| channelId.equals("jinritoutiao") 
							|| channelId.equals("linnyou") 
							|| channelId.equals("mzw"))
					&& STATE_LOGING_INIT == mLoginState) {
				startCancelCheckTimer();
			}
		} catch (Exception e) {
		}
	}
	
	public void onPause() {
		mIsGamePaused = true;
	}
	
	/**
	 * Delivers the parked login result, if any, then clears it; with nothing parked it only resets
	 * the state.
	 */
	public void onNativeResume()
	{
		if (mCurrentPendingState == PENDING_STATE_SUCCESS) {
			SocialWrapper.onSocialResult(mSocialXiGua, 5, "");
		} else if (mCurrentPendingState == PENDING_STATE_FAILED) {
			SocialWrapper.onSocialResult(mSocialXiGua, 6, "");
		}
		
		mCurrentPendingState = PENDING_STATE_NONE;
	}
	
	public void startCancelCheckTimer() {
		// Only one timer at a time; a call while one is pending does nothing.
		if (mTimer == null) {
			Log.d(TAG, "startCancelCheckTimer 1");
			String channelId = XGInfo.getChannelId();
			// Default wait is 1800 ms; one channel waits 3000 ms.
			int delay = 1800;
			if (!channelId.isEmpty() && channelId.equals("yingyongbaoysdk")) {
				delay = 3000;
			}
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 在主线程检查，与登录结果回调不并发
					PluginWrapper.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "startCancelCheckTimer 2");
							// The Timer is cancelled and dropped first so a later login can arm a
							// new one.
							mTimer.cancel();
							mTimer = null;

							// If a login callback already moved the state to SUCCESS or FAILED,
							// nothing is reported.
							if (STATE_LOGING_INIT == mLoginState) {
								SocialWrapper.onSocialResult(mSocialXiGua, 6, "");
								setLoginState(STATE_LOGING_FAILED);
								Log.d(TAG, "startCancelCheckTimer 3");
							}
						}
					});
				}
			}, delay);
		}
	}
	
	public void GameBeforeRecharge(JSONObject cpInfo) {

	}

	public void GameAfterRecharge(JSONObject cpInfo) {

	}

	/**
	 * Builds a RoleInfo from the game's JSON and reports entering the game; optString reads a
	 * missing key as an empty string.
	 */
	public void GameLogin(JSONObject cpInfo) {
		try {
			Log.d(TAG, "GameLogin");
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRoleId(cpInfo.optString("RoleID"));
			String roleName = cpInfo.optString("RoleName");
			// A missing or empty name is sent as noname.
			if (roleName == null || roleName.isEmpty()) {
				roleName = "noname";
			}
			roleInfo.setRoleName(roleName);
			roleInfo.setUid(cpInfo.optString("Uid"));
			String serverId = cpInfo.optString("ServerID");
			roleInfo.setServerId(serverId);
			String serverName = cpInfo.optString("ServerName");
			// The server name is prefixed with its id: ServerID 12 and ServerName East give "12
			// East", and with no name it is just "12". The same value is used as the zone name.
			if (serverName == null || serverName.isEmpty()) {
				serverName = serverId;
			} else {
				serverName = serverId + " " + serverName;
			}
			roleInfo.setServerName(serverName);
			roleInfo.setRoleType("");
			roleInfo.setRoleLevel(cpInfo.optString("RoleLevel"));
			roleInfo.setGender("");
			// RegTime is read as epoch milliseconds, 0 when absent. A non-numeric value throws, is
			// caught below, and the SDK call is skipped.
			String timeCreate = cpInfo.optString("RegTime");
			if (timeCreate == null || timeCreate.isEmpty()) {
				timeCreate = "0";
			}
			long createMillis = Long.parseLong(timeCreate);
			roleInfo.setRoleCreateTime(new Date(createMillis));
			roleInfo.setZoneId(serverId);
			roleInfo.setZoneName(serverName);
			SYVERIO.getInstance().onEnterGame(roleInfo);
		} catch (Throwable e) {
			Log.d(TAG, e.getLocalizedMessage());				
		}
	}

	/**
	 * Same mapping as GameLogin, but the level is always sent as 1 and the SDK is told a role was
	 * created.
	 */
	public void GameRegister(JSONObject cpInfo) {
		try {
			Log.d(TAG, "GameRegister");
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRoleId(cpInfo.optString("RoleID"));
			String roleName = cpInfo.optString("RoleName");
			if (roleName == null || roleName.isEmpty()) {
				roleName = "noname";
			}
			roleInfo.setRoleName(roleName);
			roleInfo.setUid(cpInfo.optString("Uid"));
			String serverId = cpInfo.optString("ServerID");
			roleInfo.setServerId(serverId);
			String serverName = cpInfo.optString("ServerName");
			if (serverName == null || serverName.isEmpty()) {
				serverName = serverId;
			} else {
				serverName = serverId + " " + serverName;
			}
			roleInfo.setServerName(serverName);
			roleInfo.setRoleType("");
			roleInfo.setRoleLevel("1");
			roleInfo.setGender("");
			String timeCreate = cpInfo.optString("RegTime");
			if (timeCreate == null || timeCreate.isEmpty()) {
				timeCreate = "0";
			}
			long createMillis = Long.parseLong(timeCreate);
			Date date = new Date(createMillis);
			Log.d(TAG, "GameRegister RoleCreateTime:" + date);
			roleInfo.setRoleCreateTime(date);
			roleInfo.setZoneId(serverId);
			roleInfo.setZoneName(serverName);
			SYVERIO.getInstance().onCreateRole(roleInfo);
		} catch (Throwable e) {
			Log.d(TAG, e.getLocalizedMessage());				
		}
	}

	/**
	 * Returns true if any network is connected. Before Lollipop only Wi-Fi and mobile are checked;
	 * later every network from getAllNetworks is checked, so an empty list gives false.
	 */
	public boolean checkNetworkStatus(){		
		boolean netStatus = false;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
			NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
			if((wifiInfo != null && wifiInfo.isConnected()) || (netInfo != null && netInfo.isConnected())){
				netStatus = true;
			}
		} else{
			ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			@SuppressWarnings("deprecation")
			Network[] allNetwork = manager.getAllNetworks();
			for (int i = 0; i < allNetwork.length; i++) {
				NetworkInfo networkInfo = manager.getNetworkInfo(allNetwork[i]);
				if(networkInfo != null && networkInfo.isConnected()) {
					netStatus = true;
					break;
				}			
			}	
			
		}
		return netStatus;
	}

	/**
	 * Same mapping as GameLogin with the role's current level, reported as a level-up.
	 */
	public void GameRoleLevelUpgrade(JSONObject cpInfo) {
		try {
			Log.d(TAG, "GameRoleLevelUpgrade");
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRoleId(cpInfo.optString("RoleID"));
			String roleName = cpInfo.optString("RoleName");
			if (roleName == null || roleName.isEmpty()) {
				roleName = "noname";
			}
			roleInfo.setRoleName(roleName);
			roleInfo.setUid(cpInfo.optString("Uid"));
			String serverId = cpInfo.optString("ServerID");
			roleInfo.setServerId(serverId);
			String serverName = cpInfo.optString("ServerName");
			if (serverName == null || serverName.isEmpty()) {
				serverName = serverId;
			} else {
				serverName = serverId + " " + serverName;
			}
			roleInfo.setServerName(serverName);
			roleInfo.setRoleType("");
			roleInfo.setRoleLevel(cpInfo.optString("RoleLevel"));
			roleInfo.setGender("");
			String timeCreate = cpInfo.optString("RegTime");
			if (timeCreate == null || timeCreate.isEmpty()) {
				timeCreate = "0";
			}
			long createMillis = Long.parseLong(timeCreate);
			roleInfo.setRoleCreateTime(new Date(createMillis));
			roleInfo.setZoneId(serverId);
			roleInfo.setZoneName(serverName);
			SYVERIO.getInstance().onRoleLevelup(roleInfo);
		} catch (Throwable e) {
			Log.d(TAG, e.getLocalizedMessage());				
		}
	}

	/**
	 * Returns an empty string for any key not stored, e.g. uid before the first successful login.
	 */
	public String getValue(String key) {
		if (mDictinaryData != null && mDictinaryData.containsKey(key)) {
			return mDictinaryData.get(key);
		}
		return "";
	}

	private void setLoginState(int state) {
		mLoginState = state;
	}

	private void setErrorMessage(String message) {
		if (message != null) {
			mDictinaryData.put("errormessage", message);
		}
	}

	/**
	 * Runs once init is complete and replays a login() that was requested earlier.
	 */
	private void processLogin() {
		mIsXiGuaInited = true;
		if (mIsLogin) {
			login();
		}
	}

	/**
	 * Covers the Cocos2d frame layout with a full-screen image from the drawable named black; does
	 * nothing if an image is already shown.
	 */
	private void addScreenSplash() {
		Log.d(TAG, "addScreenSplash");
		if (mImageView == null) {
			final Cocos2dxActivity activity = (Cocos2dxActivity)mContext;
			FrameLayout frameLayout = activity.getFrameLayout();
			Drawable drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("black", "drawable", mContext.getPackageName()));
			mImageView = new ImageView(activity);
			mImageView.setImageDrawable(drawable);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mImageView.setLayoutParams(layoutParams);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frameLayout.addView(mImageView);		
		}
	}

	/**
	 * Swaps in the drawable named loading on the next main-loop pass. At 2300 ms (4 × 575) it
	 * starts a 200 ms fade-out that ends at 2500 ms. At 2500 ms (5 × 500) it removes the image and
	 * calls processLogin. Without an image, nothing is scheduled.
	 */
	private void splashScreen() {
		Log.d(TAG, "splashScreen");
		if (mImageView != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Drawable drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("loading", "drawable", mContext.getPackageName()));
					mImageView.setImageDrawable(drawable);
				}
			}, 0 * 1000); 
			final FrameLayout frameLayout = ((Cocos2dxActivity)mContext).getFrameLayout();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					float startOffset = 1.0f;
					float endOffset = 0.0f;
					AlphaAnimation alphaAnimation = new AlphaAnimation(startOffset, endOffset);
					alphaAnimation.setDuration(200);
					alphaAnimation.setInterpolator(new LinearInterpolator());
					mImageView.startAnimation(alphaAnimation);			
				}
			}, 4 * 575);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					frameLayout.removeView(mImageView);
					mImageView = null;
					processLogin();
				}
			}, 5 * 500);
		}
	}
}
