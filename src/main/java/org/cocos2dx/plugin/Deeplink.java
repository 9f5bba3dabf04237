package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;

/**
 * Holds the latest deep link URI. The context must be an Activity.
 */
public class Deeplink implements InterfaceShare
{
	static final String TAG = "Deeplink";
	protected Context mContext = null;
	protected String  mSavedUri = null;

	public Deeplink(Context context)
	{
		mContext = context;

		Intent intent = ((Activity)context).getIntent();
		Uri uri = intent.getData();
		if (uri != null)
		{
			setUri(uri.toString());
		}
	}

	/**
	 * getUri keeps returning this value until clearUri or a newer intent replaces it.
	 */
	public void setUri(String uri)
	{
		mSavedUri = uri;
	}

	public String getUri() { return mSavedUri; }
	public void   clearUri() {mSavedUri = null;}

	/**
	 * @param info the info of the certain plugin
	 */
	@Override
	public void configDeveloperInfo(Hashtable<String, String> info) { }

	/**
	 * @param info the share content, which include all key-values using by plugin that shared to share platform.
     *             the key and value are all defined by plugin
	 */
	@Override
	public void share(Hashtable<String, String> info) { }

	@Override
	public void setDebugMode(boolean debug) { }

	@Override
	public String getSDKVersion() {
		return "0.1";
	}

	@Override
	public String getPluginVersion() {
		return "0.1";
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onNewIntent(Intent intent)
	{
		// An intent without data keeps the previously saved URI.
		Uri uri = intent.getData();
		if (uri != null)
		{
			setUri(uri.toString());
		}
	}
}
