package com.lanrevo.magicrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;

import com.huawei.hms.analytics.HiAnalytics;
import com.syverio.client.huawei.analytics.HiAnalyticsUtils;
import com.syverio.client.inner.event.Subscribe;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.XGReleaseResourceEvent;
import com.syverio.client.inner.event.type.system.XGActivityLifeEvent;
import com.syverio.client.inner.event.type.system.XGActivityLifeEvent.XGActivityLifeType;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.editorbox.Cocos2dxEditBoxDialog;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Records what the SDK posts on its event bus for this activity. */
    public static class Recorder {
        /**
         * Holds life types as enum values and a release as the string "release", so tests can use
         * equals and contains.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLife(XGActivityLifeEvent event) {
            events.add(event.type());
        }

        @Subscribe
        public void onRelease(XGReleaseResourceEvent event) {
            events.add("release");
        }
    }

    /**
     * A SecurityException, so throwing it from checkExit stops System.exit; as a RuntimeException
     * it reaches the catch below.
     */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    private final Recorder recorder = new Recorder();
    private AppActivity activity;

    @Before
    public void setUp() {
        // The bus is a shared instance; without the matching unregister, recorders from earlier
        // tests would keep collecting.
        XGEventBus.instance().register(recorder);
    }

    @After
    public void tearDown() {
        XGEventBus.instance().unregister(recorder);
    }

    private AppActivity started() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Events and logs from setup are cleared, so the checks see only what the test does
        // afterwards.
        recorder.events.clear();
        ShadowLog.clear();
        return activity;
    }

    private static Set<String> pluginCalls() {
        Set<String> calls = new HashSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginWrapper")) {
            // The first word of each PluginWrapper message is taken as the plugin method name.
            calls.add(item.msg.split(" ")[0]);
        }
        return calls;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyLifecycleCallReachesTheSdkAndThePlugins() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity app = controller.get();
        // The engine's GL view is expected as the first child of the frame layout.
        assertTrue(app.getFrameLayout().getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        controller.newIntent(new Intent("push"));
        app.onActivityResult(7, Activity.RESULT_OK, null);
        Configuration rotated = new Configuration(app.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(rotated);
        assertSame(app, controller.get()); // the rotation is handled, not a new activity
        controller.pause().saveInstanceState(new Bundle());
        assertTrue(logged("SYVERIO", "end to onSaveInstanceState"));
        controller.stop().restart().start().resume().pause().stop().destroy();

        // Each life type must be posted at least once across this sequence. EnumSet.copyOf throws
        // IllegalArgumentException if none were posted.
        assertEquals(EnumSet.allOf(XGActivityLifeType.class), EnumSet.copyOf(lifeTypes()));
        assertTrue(pluginCalls().containsAll(Arrays.asList("init", "onNewIntent", "onActivityResult",
                "onResume", "onNativeResume", "onPause", "onStop", "onDestroy")));
    }

    private List<XGActivityLifeType> lifeTypes() {
        List<XGActivityLifeType> types = new ArrayList<>();
        for (Object event : recorder.events) {
            if (event instanceof XGActivityLifeType) {
                types.add((XGActivityLifeType) event);
            }
        }
        return types;
    }

    @Test
    public void pausingRecordsThePageStartAndEndInAnalytics() throws Exception {
        Field taken = HiAnalyticsUtils.class.getDeclaredField("instance");
        taken.setAccessible(true);
        // Without this reset the earlier instance would be reused and the page events could go
        // elsewhere.
        taken.set(null, null); // the app takes the analytics instance anew, as at its first start
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause();

        List<String> pages = new ArrayList<>();
        for (Pair<String, Bundle> event : HiAnalytics.getInstance(controller.get()).getEvents()) {
            if (event.first.startsWith("$Page")) {
                pages.add(event.first + " " + event.second.getString("$PageName"));
            }
        }
        // Only the last two page events are compared, since earlier starts may log their own;
        // fewer than two makes subList throw.
        assertEquals(Arrays.asList("$PageStart " + AppActivity.class.getName(), "$PageEnd " + AppActivity.class.getName()),
                pages.subList(pages.size() - 2, pages.size()));
    }

    @Test
    public void backKeyGoesToTheEngineAndTheEditBoxOpens() {
        started();
        // The back key is consumed and passed to the engine without opening the exit dialog; only
        // onBackPressed opens it.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(logged("Cocos2dxHelper", "native dispatchBackKeyEvent"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.showNativeEditorBox("Name", "Bob", 6, 1, 1, 12);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof Cocos2dxEditBoxDialog);
        assertTrue(box.isShowing());
    }

    private AlertDialog exitDialog() {
        started();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog text must match exactly.
        assertEquals("确定要离开游戏么?", shadowOf(dialog).getMessage().toString());
        // Showing the dialog posts ON_PAUSE and nothing else, since started() cleared the events.
        assertEquals(Arrays.asList(XGActivityLifeType.ON_PAUSE), recorder.events);
        return dialog;
    }

    @Test
    public void stayingResumesTheGame() {
        AlertDialog dialog = exitDialog();
        ShadowLog.clear();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it is run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList(XGActivityLifeType.ON_PAUSE, XGActivityLifeType.ON_RESUME), recorder.events);
        assertTrue(pluginCalls().contains("onNativeResume"));
    }

    @Test
    public void leavingFinishesReleasesTheSdkAndEndsTheProcess() {
        AlertDialog dialog = exitDialog();
        SecurityManager old = System.getSecurityManager();
        // Every permission is granted except exit, so the test keeps running while System.exit is
        // turned into an ExitCalled.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail("System.exit was not called");
        } catch (RuntimeException e) {
            // The ExitCalled may come wrapped by the looper; the cause chain is walked, and
            // anything else is rethrown.
            Throwable t = e;
            while (t != null && !(t instanceof ExitCalled)) {
                t = t.getCause();
            }
            if (t == null) {
                throw e;
            }
            assertEquals(0, ((ExitCalled) t).status);
        } finally {
            // Restored in finally so later tests run under the previous security manager.
            System.setSecurityManager(old);
        }
        // Finishing and the release event are expected before the exit.
        assertTrue(activity.isFinishing());
        assertTrue(recorder.events.contains("release"));
    }
}
