/*
 * Starts an update check through the Huawei update client, with results sent to an UpdateCallBack
 * bound to the same activity.
 */
package com.syverio.client.huawei.update;

import android.app.Activity;

import com.huawei.hms.jos.JosApps;
import com.syverio.client.api.utils.XGLog;

public class UpdateUtils {
	public static void checkUpdate(Activity activity) {
		XGLog.d("XGChannelImpl--->checkUpdate");
		JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new UpdateCallBack(activity));
	}
}
