/*
 * Sets whether push notifications are shown, based on configuration, and posts the device's push
 * token as a signed request to a push backend chosen by an environment setting. The outcome of the
 * upload is relayed through PushCallBack.
 */
package com.syverio.client.huawei.push;

import android.app.Activity;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.IHttpExecuteCallback;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.utils.SignUtils;

import java.util.LinkedList;

import org.apache.http.NameValuePair;

public class PushUtils {

	public static void setReceiveNotifyMsg(Activity activity) {
		XGLog.d("Control the display of notification messages:begin");
		// Only the exact string "true" turns push on; any other value, including a missing one,
		// turns it off.
		if ("true".equals(XGInfo.getValue("turnOnPush"))) {
			HmsMessaging.getInstance(activity).turnOnPush()
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(Task<Void> task) {
							if (task.isSuccessful()) {
								XGLog.d("turnOnPush Complete");
							} else {
								XGLog.d("turnOnPush failed: cause="
										+ task.getException().getMessage());
							}
						}
					});
		} else {
			HmsMessaging.getInstance(activity).turnOffPush()
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(Task<Void> task) {
							if (task.isSuccessful()) {
								XGLog.d("turnOffPush Complete");
							} else {
								XGLog.d("turnOffPush  failed: cause ="
										+ task.getException().getMessage());
							}
						}
					});
		}
	}

	public static void uploadToken(String token, final PushCallBack callback) {
		XGLog.d("PushUtils--->uploadToken start");
		// A pushEnv of "true" selects the production host and anything else selects the test host;
		// the path then appends the app id and plan id.
		String url = (("true".equals(XGInfo.getValue("pushEnv"))) ? "https://push-prod.example:18888/" : "https://push-test.example:18888/")
				+ "save-channel-token/huawei/" + XGInfo.getXGAppId() + "/" + XGInfo.getXGPlanId();

		LinkedList<NameValuePair> reqData = new LinkedList<NameValuePair>();
		// uid is always sent empty; the three parameters are signed together by SignUtils before
		// posting.
		SignUtils.addParam(reqData, "uid", "");
		SignUtils.addParam(reqData, "deviceId", XGInfo.getXGDeviceId());
		SignUtils.addParam(reqData, "token", token);
		XGLog.d("PushUtils--->url=" + url);
		try {
			// The code and body from the HTTP layer are forwarded unchanged to the caller's
			// callback.
			HttpUtils.executeHttpPost(url, SignUtils.generateSignRequestContent(reqData), false, new IHttpExecuteCallback() {
				public void callback(int code, String data) {
					callback.onCallBack(code, data);
				}	
			});
		} catch (Exception e) {
			e.printStackTrace();
			XGLog.e("refreshedTokenToServer Exception :" + e);
			// A synchronous exception is reported as code -1 with the exception text; callback is
			// dereferenced here and in the HTTP path, so it must not be null.
			callback.onCallBack(-1, e.toString());
		}
	}
}
