/*
 * Follows activity lifecycle callbacks to decide whether the app is in the foreground, saves
 * resume and pause timestamps through OpennessTimeRecorder, and tells AnalyticsManager when the
 * app goes to the background. A resume marks the app foreground at once. A pause only schedules a
 * check 500 ms later on the handler, which reports background only if no resume arrived in
 * between, so moving between activities does not count as leaving the app. The first created or
 * started activity supplies its intent action as the session ID. When auto collection and page
 * tracking are both on, each pause and resume also goes to PageEventTracker.
 */
package com.huawei.hianalytics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hianalytics.core.internal.config.model.ConfigManager;
import com.huawei.hianalytics.core.internal.log.Logger;
import com.huawei.hms.analytics.AnalyticsManager;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  private static ActivityLifecycleTracker instance = null;
  /**
   * Set by the first onActivityCreated or onActivityStarted, so only one activity's intent is ever
   * consulted for the session ID.
   */
  private boolean actionRecorded = false;
  private boolean autoCollect = true;
  private Handler handler;
  /**
   * inForeground changes only on the first resume after background and in the delayed check, while
   * paused follows the latest callback; the check reports background only when both are true.
   */
  private boolean inForeground = false;
  private boolean paused = true;
  private boolean pageTrack = true;
  private Runnable pendingCheck;

  public ActivityLifecycleTracker() {
    // The no-argument Handler binds to the calling thread's Looper, so the tracker must be built
    // on a thread that has one, normally the main thread where lifecycle callbacks run.
    this.handler = new Handler();
  }

  public static ActivityLifecycleTracker getInstance() {
    synchronized (ActivityLifecycleTracker.class) {
      if (instance == null) {
        instance = new ActivityLifecycleTracker();
      }
    }
    return instance;
  }

  private void recordIntentAction(Activity activity) {
    Intent intent = activity.getIntent();
    // Fills the session ID only while it is still empty, so an existing session is never replaced
    // by the launching intent's action.
    if (intent != null && TextUtils.isEmpty(ConfigManager.getInstance().getSession().getSessionId())) {
      Logger.info("LifecycleCallbacks", "intent.getAction()");
      ConfigManager.getInstance().getSession().setSessionId(intent.getAction());
    }
  }

  public void register(Application application) {
    if (application != null) {
      Logger.info("LifecycleCallbacks", "LifecycleCallbacks is init");
      application.registerActivityLifecycleCallbacks(instance);
      return;
    }
    Logger.error("LifecycleCallbacks", "application is null.");
  }

  public void setAutoCollect(boolean autoCollect) {
    this.autoCollect = autoCollect;
  }

  public void setPageTrack(boolean pageTrack) {
    this.pageTrack = pageTrack;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
    if (!this.actionRecorded) {
      Logger.info("LifecycleCallbacks", "onActivityCreated: enabled action");
      this.actionRecorded = true;
      recordIntentAction(activity);
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void onActivityPaused(final Activity activity) {
    Logger.info("LifecycleCallbacks", "onActivityPaused called.");
    this.paused = true;
    // Cancelling the earlier check keeps at most one pending, timed from the latest pause.
    if (this.pendingCheck != null) {
      this.handler.removeCallbacks(this.pendingCheck);
    }
    // Captured outside the Runnable so the saved pause time is the moment of the pause, not 500 ms
    // later when the check runs.
    final long currentTimeMillis = System.currentTimeMillis();
    // The app counts as backgrounded only if no activity resumes within the delay
    this.pendingCheck = new Runnable() {
      public void run() {
        if (!ActivityLifecycleTracker.this.inForeground || !ActivityLifecycleTracker.this.paused) {
          Logger.info("LifecycleCallbacks", "still foreground");
          return;
        }
        ActivityLifecycleTracker.this.inForeground = false;
        Logger.info("LifecycleCallbacks", "Background. Pause time: " + currentTimeMillis);
        OpennessTimeRecorder.getInstance().savePauseTime(currentTimeMillis);
        AnalyticsManager.getInstance().onBackground("_openness_config_tag");
      }
    };
    this.handler.postDelayed(this.pendingCheck, 500);
    if (!this.autoCollect || !this.pageTrack) {
      Logger.warn("LifecycleCallbacks", "auto collect is closed");
    } else {
      PageEventTracker.getInstance().recordPause(activity, currentTimeMillis);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    Logger.info("LifecycleCallbacks", "onActivityResumed called.");
    long currentTimeMillis = System.currentTimeMillis();
    this.paused = false;
    // True only for the first resume ever or the first after a background transition. For example,
    // if A pauses and B resumes 200 ms later, the check is cancelled and inForeground is still
    // true, so no new resume time is saved.
    boolean enteringForeground = !this.inForeground;
    this.inForeground = true;
    if (this.pendingCheck != null) {
      this.handler.removeCallbacks(this.pendingCheck);
    }
    long resumeTime = System.currentTimeMillis();
    if (enteringForeground) {
      Logger.info("LifecycleCallbacks", "foreground. Resume time: " + resumeTime);
      OpennessTimeRecorder.getInstance().saveResumeTime(resumeTime);
    } else {
      Logger.info("LifecycleCallbacks", "still foreground.");
    }
    if (!this.autoCollect || !this.pageTrack) {
      Logger.warn("LifecycleCallbacks", "auto collect is closed");
      return;
    }
    PageEventTracker.getInstance().recordPage(activity, activity.getClass().getCanonicalName(), new Bundle(), currentTimeMillis);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (!this.actionRecorded) {
      Logger.info("LifecycleCallbacks", "onActivityStarted: enabled action");
      this.actionRecorded = true;
      recordIntentAction(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }
}
