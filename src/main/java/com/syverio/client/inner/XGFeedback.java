package com.syverio.client.inner;

import android.app.Activity;

/**
 * 用户反馈接口(由可选的反馈模块XGFeedBackFactory实现)
 */
public interface XGFeedback {

	void showTakoFeedback(Activity activity, String appId, String channelId, String uid, String sprid, String gameServerId);
}
