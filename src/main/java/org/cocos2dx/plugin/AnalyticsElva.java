/*
 * Connects the game to the AIHelp Elva customer-service SDK, using the ads plugin interface only
 * as a carrier. showAds opens the FAQ or chat screens, while most other interface methods do
 * nothing. configDeveloperInfo reads the app credentials and initialises the SDK on the main
 * thread. setName, setSDKLanguage and registerDeviceToken also run on the main thread; before
 * initialisation they only store their value in a field. The init task then applies the stored
 * token, language and name once the SDK call succeeds.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import net.aihelp.chatservice.ElvaChatServiceHelper;

import org.json.JSONObject;

public class AnalyticsElva implements InterfaceAds {
	
	Context mContext = null;
	AnalyticsElva mAdapter = null;
	String mAppID;
	String mAppKey;	
	String mDomainName;
	String mToken;
	String mLangCode;
	String mAppName;
	private boolean mGetCountFinish = true;
	/**
	 * Ensures the name is passed to the SDK at most once, whether the init task or setName gets
	 * there first.
	 */
	private boolean bHasSetName = false;
	private Hashtable<String, String> mDictinaryData=new Hashtable<String, String>();
	/**
	 * Becomes true at the start of the init task and false again if init throws. After a failure,
	 * later setters go back to storing their values, and another configDeveloperInfo can retry.
	 */
	private boolean mIsInited=false;

	private static int API_LEVEL_15 = 15;
	
	public AnalyticsElva(Context context) {
		mContext = context;
		mAdapter = this;
	}

	public void configDeveloperInfo(Hashtable<String, String> cpInfo){
		if(true !=mIsInited){
			try{
				mAppID = cpInfo.get("AppID");
				mAppKey =cpInfo.get("AppKey");
				mDomainName = cpInfo.get("domainName");
				
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							mIsInited=true;
							// mContext must be an Activity. Otherwise the ClassCastException is
							// caught here and mIsInited is reset.
							Activity activity = ((Activity)mContext);
							ElvaChatServiceHelper.init(activity, mAppKey, mDomainName, mAppID);

							// Applies values that setters stored before initialisation.
							if(mToken != null)
							{
								ElvaChatServiceHelper.registerDeviceToken(mToken, false);
							}
							if(mLangCode != null)
							{
								ElvaChatServiceHelper.setSDKLanguage(mLangCode);
							}
							if(mAppName != null && bHasSetName == false)
							{
								ElvaChatServiceHelper.setName(mAppName);
								bHasSetName = true;
							}
						} catch (Throwable e) {
							mIsInited=false;
							e.printStackTrace();
						}
					}
				});
				
			}
			catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	public void handlePush(Intent intent) {
		
	}

	public void setName(String name) {
		final String appName = name;
		try{
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if(mIsInited){
						if(appName != null && bHasSetName == false)
						{
							ElvaChatServiceHelper.setName(appName);
							bHasSetName = true;
						}
					}else{
						// Not yet initialised: the name is kept for the init task, and a later
						// call overwrites an earlier pending name.
						mAppName = appName;
					}
				}
			});
		}catch (Throwable ex){}
	}

	public void setSDKLanguage(String languageCode) {
		final String langcode = languageCode;
		try{
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if(mIsInited){
						if(langcode != null)
						{
							ElvaChatServiceHelper.setSDKLanguage(langcode);
						}
					}else{
						mLangCode = langcode;
					}
				}
			});
		}catch (Throwable ex){}
	}

	public void registerDeviceToken(String deviceToken) {
		final String token = deviceToken;
		try{
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if(mIsInited){
						if(token != null)
						{
							ElvaChatServiceHelper.registerDeviceToken(token, false);
						}
					}else{
						mToken = token;
					}
				}
			});
		}catch (Throwable ex){}
	}

	public void login(final JSONObject params){
		PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (params != null) {
							// getString throws if any of the three keys is missing. The user ID is
							// set before zoneIndex is parsed, so non-numeric zoneIndex text leaves
							// the user ID set but the server ID and user name unchanged.
							String userIdentifier = params.getString("userIdentifier");
							String userName = params.getString("userName");
							String zoneIndex = params.getString("zoneIndex");
							

							ElvaChatServiceHelper.setUserId(userIdentifier);
							ElvaChatServiceHelper.setServerId(Integer.parseInt(zoneIndex));
							ElvaChatServiceHelper.setUserName(userName);
						}
					}
					catch(Throwable e){
						e.printStackTrace();
					}
				}
			});
	}

	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void hideAds(Hashtable<String, String> info) {

	}

	@Override
	public void queryPoints() {

	}

	public String getValue(String key) {
		return "0";
	}

	@Override
	public void spendPoints(int points) {		

	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}    

	@Override
	public void showAds(Hashtable<String, String> info, int pos) {
       	try{
       		HashMap<String, Object> metaData = new HashMap<String, Object>();
       		// Every entry of info is copied into the custom metadata alongside the tags.
       		for (Map.Entry entry: info.entrySet()) {
       			metaData.put((String)entry.getKey(), (String)entry.getValue());
       		}

       		ArrayList<String> tags = new ArrayList<String>();
       		tags.add("vip" + info.get("viplevel"));
       		tags.add("s" + info.get("server"));
       		tags.add("v" + info.get("resVersion"));
       		// Groups levels in bands of five: level 7 gives (6/5)*5+1 = 6 and end 10, so the tag
       		// is "lv6-10"; level 1 gives "lv1-5". A missing or non-numeric level throws, is
       		// caught, and no screen opens.
       		int startlv = ((Integer.parseInt(info.get("level")) - 1) / 5) * 5 + 1;
       		int endlv = startlv + 4;
       		String lvGroup = startlv + "-" + endlv;
       		tags.add("lv" + lvGroup);
			String channel = info.get("channel");
			if(channel != null){
				tags.add(channel);
			}

       		metaData.put("hs-tags", tags);

       		HashMap<String, Object> meta = new HashMap<String, Object>();
       		meta.put("hs-custom-metadata", metaData);

      		// A missing or non-numeric "server" value throws here, so no screen is shown.
      		int server_Id = Integer.parseInt(info.get("server"));
      		String player_Id = info.get("playerID");
			// A Base64 name takes priority over plain "playerName". The decoded bytes become a
			// String using the platform default charset.
			String player_Name = info.get("playerNameB64");
			if(player_Name != null){
				player_Name = new String(Base64Util.decode(player_Name));
			}else{
				player_Name = info.get("playerName");
			}

			// Only the first key present counts, in the order FAQ, Conversation, HideConversation,
			// Elva. The FAQ path sets the user data first; the chat paths pass "1", or "0" for
			// HideConversation. mToken holds a token only if registerDeviceToken ran before
			// initialisation.
			if(info.get("FAQ") != null) 
			{
				meta.put("showConversationFlag","true");
				if(player_Name != null){
					ElvaChatServiceHelper.setUserName(player_Name);
				}
				if(player_Id != null){
					ElvaChatServiceHelper.setUserId(player_Id);
				}
				ElvaChatServiceHelper.setServerId(server_Id);
				ElvaChatServiceHelper.showFAQList(meta);
			} else if(info.get("Conversation") != null)
      	{
      		ElvaChatServiceHelper.showElvaChatServiceFrom2dx("Elva",player_Name,player_Id,mToken,server_Id,"1",meta);

      	} else if(info.get("HideConversation") != null)
      	{
      		ElvaChatServiceHelper.showElvaChatServiceFrom2dx("Elva",player_Name,player_Id,mToken,server_Id,"0",meta);
      		}else if(info.get("Elva") != null)
      	{
      		ElvaChatServiceHelper.showElvaChatServiceFrom2dx("Elva",player_Name,player_Id,mToken,server_Id,"1",meta);
      	}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
}
