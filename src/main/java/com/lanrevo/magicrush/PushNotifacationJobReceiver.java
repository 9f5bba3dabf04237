/*
 * Receives a broadcast with title and body extras and, when both are non-empty, schedules a job
 * for PushNotifacationJobService that carries them and runs 5 to 6 seconds later.
 */
package com.lanrevo.magicrush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

public class PushNotifacationJobReceiver extends BroadcastReceiver {

    /**
     * Starts at 0 and is incremented after each use, so ids restart at 0 in each receiver
     * instance; JobScheduler replaces a pending job that has the same id.
     */
    private int mJobId =0;


    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundles = intent.getExtras();
            if (bundles == null)
            {
                return;
            }
            String title = bundles.getString("title");
            String body = bundles.getString("body");
            if (body == null || body.length() == 0)
            {
                return;
            }
            if (title == null || title.length() == 0)
            {
                return;
            }

            // Job extras must be a PersistableBundle, so the two strings are copied into one.
            PersistableBundle pb = new PersistableBundle();
            pb.putString("body",body);
            pb.putString("title",title);

            ComponentName jobServiceName = new ComponentName(context.getPackageName(),PushNotifacationJobService.class.getName());
            JobInfo.Builder  jBuilder = new JobInfo.Builder(mJobId++,jobServiceName);

            jBuilder.setMinimumLatency(5000L); // 设置5s的延时

            jBuilder.setOverrideDeadline(6000L); // 设置一个deadline，若设置了deadline,则从minLatencyMillis到这个deadline时间的时间，会选一个时间触发执行。
            jBuilder.setExtras(pb);

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            jobScheduler.schedule(jBuilder.build());
            // Reports success only for ordered broadcasts; any failure, such as a null scheduler,
            // is swallowed silently.
            if (isOrderedBroadcast()) {
                setResultCode(Activity.RESULT_OK);
            }
        } catch (Throwable throwable)
        {

        }
    }
}
