/*
 * Declares three share operations: setup with an activity and a string map, sharing an image from
 * a local path, and opening a photo-share screen for a given activity.
 */
package com.syverio.client.inner;

import android.app.Activity;

import java.util.Map;

/**
 *	分享接口
 */
public interface XGShare {

	public void xgShareinit(Activity activity, Map<String, String> map);
	
	public void xgShareLocalImage(String path, String share_platform, String account_platform, String tag, String customParam, String channelParam,String shareSecret);
	
	public void xgPhotoShareActivity(String tag,String gameTitle,Activity activity,String customPicPath,String share_platform,String account_platform);
	
}
