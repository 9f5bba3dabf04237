/*
 * Receives Mi push command results and, only when a register command succeeds, sets the alias
 * through PushNotificationMi.setAlias with the receiving context.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class PushNotificationMiReceiver extends PushMessageReceiver {

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == ErrorCode.SUCCESS) {
			PushNotificationMi.setAlias(context);
		}
	}
}
