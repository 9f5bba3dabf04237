/*
 * This IntentService turns pushed intents into a status-bar notification when the app is not in
 * the foreground. On its worker thread, each intent goes to PluginWrapper, is then filtered on
 * title and body, and is posted under the fixed id 1024 with a PendingIntent that opens the launch
 * activity. A static counter and text buffer are shared across intents; onStartCommand clears them
 * on the main thread before each intent is queued. Each return path hands the intent to
 * completeWakefulIntent once.
 */
package com.lanrevo.magicrush;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import org.cocos2dx.plugin.PluginWrapper;

public class PushNotifacationAlarmService extends IntentService {

    /**
     * The count shown as the notification number and the newline-joined bodies shown as expanded
     * text; both are static, cleared by resetNotifacation and grown by onHandleIntent.
     */
    private static int notificationId = 0;
    private static String notifacationText = "";

    public PushNotifacationAlarmService() {
        super("PushNotifacationAlarmService");
    }

    private void resetNotifacation() {
        notificationId = 0;
        notifacationText = "";
    }

    /**
     * True only if a running process is named exactly packageName and has foreground importance; a
     * missing ActivityManager or process list gives false.
     */
    public boolean isAppOnForeground(String packageName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager)
            return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (null != appProcesses)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
            {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
           try {
               Context context = this.getApplicationContext();
               // Each early exit completes the wakeful intent itself, because returning from
               // inside the try skips the call after the catch.
               if (context == null)
               {
                   PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                    return;
               }
               if (intent == null)
               {
                   PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                   return;
               }
               // PluginWrapper sees every non-null intent, including ones later dropped for
               // missing extras or because the app is in the foreground.
               PluginWrapper.handlePush(intent);
               NotificationManager mgr =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
               if (mgr == null)
               {
                   PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                   return;
               }
               Bundle bundles = intent.getExtras();
               if (bundles == null)
               {
                   PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                   return;
               }
                String packageName = context.getPackageName();
                boolean isOnForeground = isAppOnForeground(packageName);
                String title = bundles.getString("title");
                String body = bundles.getString("body");
                if (true == isOnForeground)
                {
                    PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                    return;
                }
                if (body == null || body.length() == 0)
                {
                    PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                    return;
                }
                if (title == null || title.length() == 0)
                {
                    PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                    return;
                }

                String oriString = new String(title);
                // Text made only of whitespace is rejected: a body of two spaces and a newline
                // strips to empty and returns. The unstripped title and body are what get
                // displayed.
                oriString=oriString.replaceAll("\\s+", "");
                String oriBody = new String(body);
                oriBody=oriBody.replaceAll("\\s+", "");
                if (oriString == null || oriString.length()==0) {
                    PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                    return;
                }
                if (oriBody == null || oriBody.length()==0) {
                    PushNotifacationAlarmReceiver.completeWakefulIntent(intent);
                    return;
                }

                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                PackageManager pm = context.getPackageManager();
                // Tapping opens the package's launch activity in a new task, with the extra
                // showNotifacation set to true.
                Intent it = pm.getLaunchIntentForPackage(packageName);
                ComponentName cn = it.getComponent();
                String mainActivityName = cn.getClassName();

                ComponentName componentName = new ComponentName(getPackageName(), mainActivityName);
                launchIntent.setComponent(componentName);
                launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );

                launchIntent.putExtra("showNotifacation",true);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras on each post.
                final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,  launchIntent , PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

                   notificationId += 1;
                   // If two intents A and B are queued before either is handled, both resets run
                   // first. B then posts number 2 with text "A", newline, "B". An intent handled
                   // after its own reset posts number 1 with just its body.
                   if (notifacationText.length() > 0) {
                       notifacationText += "\n";
                       notifacationText += body;
                   }
                   else {
                       notifacationText = body;
                   }

                   builder.setContentIntent(contentIntent)
                           .setAutoCancel(true)

                            // 设置通知标题
                            .setContentTitle(title)
                            .setTicker(title)

                            .setSmallIcon(R.drawable.icon2)

                            .setGroup("_NOTIFACATIONS_")

                            .setNumber(notificationId)

                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notifacationText))

                            .setVisibility(Notification.VISIBILITY_PRIVATE)
                            // 设置通知默认效果：提示音和呼吸灯
                            .setDefaults(Notification.DEFAULT_SOUND
                                    | Notification.DEFAULT_LIGHTS);

                   builder.setContentText(notifacationText);
                   // Id 1024 is fixed and also used by the job service, so each post replaces the
                   // previous notification.
                   mgr.notify(1024, builder.build());
           } catch (Throwable throwable)
           {

           }
        // Reached after normal completion or a swallowed exception, so the wakeful intent is
        // completed either way.
        PushNotifacationAlarmReceiver.completeWakefulIntent(intent);

   }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resets happen when the intent is queued, not when it is handled.
        resetNotifacation();
        return super.onStartCommand(intent, flags, startId);
    }
    
}
