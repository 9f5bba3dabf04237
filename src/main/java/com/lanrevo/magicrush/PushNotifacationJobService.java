/*
 * Posts a push notification built from the title and body a job carries, about one second after
 * the job starts. onStartJob returns true and posts the work on a Handler. The runnable calls
 * jobFinished in its finally block, so every path, including early returns and swallowed
 * exceptions, ends the job without rescheduling. It skips posting while the app is in the
 * foreground or when the title or body is empty or only whitespace. On Android 8.0 and later it
 * uses the platform builder with a channel id.
 */
package com.lanrevo.magicrush;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

@SuppressLint("NewApi")
public class PushNotifacationJobService extends JobService {

    private static final String TAG = "MyJobService";

    /**
     * Static counter shown as the notification number; notifacationText holds only the latest body
     * here, whereas the alarm service appends bodies.
     */
    private static int notificationId = 0;
    private static String notifacationText = "";

    private void resetNotifacation() {
        notificationId = 0;
        notifacationText = "";
    }

    /**
     * True only if a running process named exactly packageName has foreground importance; a null
     * manager or process list gives false.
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
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // Counters are cleared only when the service is started through onStartCommand; jobs
        // delivered through onStartJob do not reset them.
        resetNotifacation();
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // 在主线程延时1秒后发出通知，完成后调用jobFinished()结束这个job
        Handler handle = new Handler();
        // The Handler belongs to the thread that calls onStartJob, the main thread, so the work
        // runs there after 1000 ms, about 6 to 7 seconds after the receiver scheduled the job.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getApplicationContext();
                    NotificationManager mgr =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mgr == null)
                    {
                        // Returns inside the try still run the finally block, so jobFinished is
                        // called on each exit.
                        return;
                    }
                    PersistableBundle bundles = params.getExtras();

                    if (bundles == null)
                    {
                        return;
                    }
                    String packageName = context.getPackageName();
                    boolean isOnForeground = isAppOnForeground(packageName);
                    String title = bundles.getString("title");
                    String body = bundles.getString("body");
                    // No notification is posted while the app is in the foreground, or when the
                    // title or body is null, empty, or only whitespace once all whitespace is
                    // stripped. The unstripped text is what gets displayed.
                    if (true == isOnForeground)
                    {
                        return;
                    }
                    if (body == null || body.length() == 0)
                    {
                        return;
                    }
                    if (title == null || title.length() == 0)
                    {
                        return;
                    }

                    String oriString = new String(title);
                    oriString=oriString.replaceAll("\\s+", "");
                    String oriBody = new String(body);
                    oriBody=oriBody.replaceAll("\\s+", "");
                    if (oriString == null || oriString.length()==0) {
                        return;
                    }
                    if (oriBody == null || oriBody.length()==0) {
                        return;
                    }

                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    PackageManager pm = context.getPackageManager();
                    // Tapping opens the package's launch activity in a new task with
                    // showNotifacation set; request code 0 with FLAG_UPDATE_CURRENT reuses one
                    // PendingIntent.
                    Intent it = pm.getLaunchIntentForPackage(packageName);
                    ComponentName cn = it.getComponent();
                    String mainActivityName = cn.getClassName();

                    ComponentName componentName = new ComponentName(getPackageName(), mainActivityName);
                    launchIntent.setComponent(componentName);
                    launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );

                    launchIntent.putExtra("showNotifacation",true);
                    final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,  launchIntent , PendingIntent.FLAG_UPDATE_CURRENT);


                    // The count carries over between jobs: three jobs in one process with no start
                    // command post numbers 1, 2 and 3, each showing only its own body.
                    notificationId++;
                    notifacationText = body;
                    Notification notification = null;
                    // 8.0及以上需要指定通知渠道
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On 8.0 and later the platform builder is given the fcm_default_channel
                        // channel id; earlier releases use the compat builder without a channel,
                        // with otherwise identical settings.
                        Notification.Builder ncb = new Notification.Builder(PushNotifacationJobService.this);
                        ncb.setChannelId("fcm_default_channel")
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .setContentTitle(title)
                                .setTicker(title)
                                .setSmallIcon(R.drawable.icon2)
                                .setGroup("_NOTIFACATIONS_")
                                .setNumber(notificationId)
                                .setStyle(new Notification.BigTextStyle().bigText(notifacationText))
                                .setVisibility(Notification.VISIBILITY_PRIVATE)
                                .setDefaults(Notification.DEFAULT_SOUND
                                        | Notification.DEFAULT_LIGHTS)
                                .setContentText(notifacationText);

                        notification = ncb.build();
                    } else {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(PushNotifacationJobService.this);
                        builder.setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .setContentTitle(title)
                                .setTicker(title)
                                .setSmallIcon(R.drawable.icon2)
                                .setGroup("_NOTIFACATIONS_")
                                .setNumber(notificationId)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifacationText))
                                .setVisibility(Notification.VISIBILITY_PRIVATE)
                                .setDefaults(Notification.DEFAULT_SOUND
                                        | Notification.DEFAULT_LIGHTS)
                                .setContentText(notifacationText);
                        notification = builder.build();
                    }
                    // Fixed id 1024, shared with the alarm service, so each post replaces the
                    // previous notification.
                    mgr.notify(1024, notification);
                } catch (Throwable throwable)
                {

                } finally {
                    // Passing false tells the scheduler not to reschedule this job.
                    jobFinished(params, false);
                }

            }
        },1000L);
        Log.d(TAG, "onStartJob ");

        // 返回true表示任务仍在进行，需要自己调用jobFinished()结束
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not retried; the already posted
        // runnable is not removed here.
        Log.d(TAG, "onStopJob ");

        // 返回值表示是否需要重新计划这个任务，这里不需要
        return false;
    }
}
