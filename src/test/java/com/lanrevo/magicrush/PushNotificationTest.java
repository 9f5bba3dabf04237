/*
 * Drives the two push paths under Robolectric. A broadcast to the job receiver should leave one
 * pending job, which the test runs by hand through the job service. A broadcast to the alarm
 * receiver should start an intent service under a wake lock. Helpers list the app's process as
 * backgrounded, build JobParameters by reflection and advance the main looper. The tests then read
 * the shadow notification manager, and they call inBackground before broadcasting whenever a
 * notification is expected.
 */
package com.lanrevo.magicrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.Process;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Application app;
    private NotificationManager notifications;
    private JobScheduler jobs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** On Robolectric the app's process is listed in the foreground; this lists it in the background. */
    private void inBackground() {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED is what lists the process as not in the foreground. The package name
        // and this pid let code that looks up its own process find this entry.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // setProcesses replaces the whole list, so from here on this cached entry is the only
        // process listed for the rest of the test.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private void broadcast(Class<?> receiver, String title, String body) {
        app.sendBroadcast(new Intent(app, receiver).putExtra("title", title).putExtra("body", body));
        // sendBroadcast only queues delivery on the main looper; idling it runs the receiver
        // before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the job as the scheduler would and returns its service once the service's 1 s delay has run. */
    private PushNotifacationJobService runJob(JobInfo job) throws Exception {
        // The code reaches JobParameters through its declared constructors by reflection. It picks
        // the one with the most parameters and fills each argument by its type.
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                widest = c;
            }
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        // Only the extras bundle and the job id carry data. Every int parameter gets the job id,
        // booleans get false and longs get 0, while any other parameter type stays null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PersistableBundle.class) {
                args[i] = job.getExtras();
            } else if (types[i] == int.class) {
                args[i] = job.getId();
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == long.class) {
                args[i] = 0L;
            }
        }
        widest.setAccessible(true);
        JobParameters params = (JobParameters) widest.newInstance(args);

        PushNotifacationJobService service = Robolectric.setupService(PushNotifacationJobService.class);
        // onStartJob returning true means the work continues after it returns, so the looper clock
        // must then be advanced for the service's delayed work to run.
        assertTrue(service.onStartJob(params));
        // idleFor moves the paused main looper's clock forward by 1 s and runs whatever falls due
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return service;
    }

    /** The one pending job, taken off the scheduler as it would be when it runs. */
    private JobInfo takeJob() {
        // Exactly one pending job is required, so a test that broadcasts twice must take the first
        // job before the second broadcast.
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        // Cancelling removes the job, so the next takeJob in the same test sees only the job from
        // the next broadcast.
        jobs.cancel(pending.get(0).getId());
        return pending.get(0);
    }

    @Test
    public void jobPushPostsTheNotificationInTheBackground() throws Exception {
        inBackground();
        broadcast(PushNotifacationJobReceiver.class, "Arena", "Your chest is ready");

        JobInfo job = takeJob();
        assertEquals(PushNotifacationJobService.class.getName(), job.getService().getClassName());
        // The receiver schedules the job with a 5000 ms minimum latency; the test skips that wait
        // by running the job directly.
        assertEquals(5000L, job.getMinLatencyMillis());
        assertTrue(shadowOf(runJob(job)).getIsJobFinished());

        // The test reads the notification posted under id 1024; the alarm path test reads the same
        // id.
        Notification posted = shadowOf(notifications).getNotification(1024);
        assertEquals("Arena", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your chest is ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Firing the content intent starts the activity it wraps, and the shadow application
        // records that as the next started activity.
        posted.contentIntent.send();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jobPushPostsNothingInTheForegroundOrForBlankText() throws Exception {
        // An empty body schedules no job at all. The whitespace-only body later in this test still
        // schedules a job, which then posts nothing, so blank text is caught at two different
        // points.
        broadcast(PushNotifacationJobReceiver.class, "Arena", "");
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        // The process is still listed in the foreground here, since inBackground has not been
        // called yet. The job therefore runs and finishes without posting.
        broadcast(PushNotifacationJobReceiver.class, "Arena", "Your chest is ready");
        assertTrue("the job ends", shadowOf(runJob(takeJob())).getIsJobFinished());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        inBackground();
        broadcast(PushNotifacationJobReceiver.class, "Arena", " \n ");
        assertTrue("the job ends", shadowOf(runJob(takeJob())).getIsJobFinished());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Starts the alarm service with the intent the receiver started and waits for its wake lock to go. */
    private ServiceController<PushNotifacationAlarmService> runAlarmService(Intent started) throws Exception {
        // The receiver must have taken a wake lock before starting the service, and the latest
        // lock created is the one watched here.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ServiceController<PushNotifacationAlarmService> service =
                Robolectric.buildService(PushNotifacationAlarmService.class, started).create().startCommand(0, 1);
        // Polls every 100 ms for at most about 10 s, taking the lock's release as the sign that
        // the service's work is done.
        for (int i = 0; i < 100 && lock.isHeld(); i++) {
            Thread.sleep(100);
        }
        assertFalse(lock.isHeld());
        return service;
    }

    private Intent startedAlarmService() {
        // getNextStartedService pops the recorded start, so a second call in the same test would
        // get null and fail here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushNotifacationAlarmService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static boolean handedToPlugins(String title) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginWrapper")) {
            // A match needs a message that begins with handlePush and also contains the title.
            if (item.msg.startsWith("handlePush") && item.msg.contains(title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void alarmPushIsHandedOnAndPostsTheGroupedNotificationInTheBackground() throws Exception {
        inBackground();
        broadcast(PushNotifacationAlarmReceiver.class, "Arena", "Your chest is ready");
        Intent started = startedAlarmService();
        assertEquals("Your chest is ready", started.getStringExtra("body"));

        runAlarmService(started);

        assertTrue(handedToPlugins("Arena"));
        Notification posted = shadowOf(notifications).getNotification(1024);
        assertEquals("Arena", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your chest is ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The alarm path also puts its notification in a group, which the job path test does not
        // check.
        assertEquals("_NOTIFACATIONS_", posted.getGroup());
    }

    @Test
    public void alarmPushInTheForegroundPostsNothingAndStillReleasesTheWakeLock() throws Exception {
        broadcast(PushNotifacationAlarmReceiver.class, "Arena", "Your chest is ready");

        ServiceController<PushNotifacationAlarmService> service = runAlarmService(startedAlarmService());

        assertTrue(handedToPlugins("Arena"));
        assertNull(shadowOf(notifications).getNotification(1024));

        // The service's looper is a private field of IntentService, so reflection fetches it to
        // reach the worker thread that handled the intent.
        Field looper = IntentService.class.getDeclaredField("mServiceLooper");
        looper.setAccessible(true);
        Thread worker = ((Looper) looper.get(service.get())).getThread();
        // Destroying the service should quit that looper; the join then waits up to 5 s for the
        // worker thread to end.
        service.destroy();
        worker.join(5000);
        assertFalse("its worker thread ends with the service", worker.isAlive());
    }
}
