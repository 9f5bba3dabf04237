/*
 * Passes every extra of the received broadcast on to PushNotifacationAlarmService, started through
 * startWakefulService so that a wake lock is held while the service works, and answers RESULT_OK
 * to ordered broadcasts.
 */
package com.lanrevo.magicrush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PushNotifacationAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 把通知内容(title/body)交给PushNotifacationAlarmService，处理完前保持唤醒
        Intent service = new Intent(context, PushNotifacationAlarmService.class);
        Bundle bundles = intent.getExtras();
        if (bundles != null) {
            service.putExtras(bundles);
        }
        startWakefulService(context, service);
        // Only ordered broadcasts carry a result code back, so it is set only for them.
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
