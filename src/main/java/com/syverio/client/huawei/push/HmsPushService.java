/*
 * Receives new push tokens from the HMS message service and uploads each one through PushUtils,
 * only logging the returned code and data.
 */
package com.syverio.client.huawei.push;

import com.huawei.hms.push.HmsMessageService;
import com.syverio.client.api.utils.XGLog;

public class HmsPushService extends HmsMessageService {

	@Override
	public void onNewToken(String token) {
		PushUtils.uploadToken(token, new PushCallBack() {
			public void onCallBack(int code, String data) {
				XGLog.d("HmsPushService--->uploadToken code=" + code + " data=" + data);
			}
		});
	}
}
