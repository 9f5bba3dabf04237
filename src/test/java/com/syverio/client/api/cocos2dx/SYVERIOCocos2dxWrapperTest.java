/*
 * Robolectric tests for the Cocos2d-x bridge. Calls through SYVERIOCocos2dxWrapper reach SYVERIO,
 * and SYVERIOCocos2dxCallBack's answers go through the GL surface's queueEvent instead of running
 * at once. setUp installs a GLSurfaceView whose queueEvent only collects runnables in glQueue.
 * Native calls are observed as ShadowLog entries whose tag starts with Cocos2d and ends with
 * CallBack. assertOnGlThread drains the main looper, checks that no such entry exists yet, runs
 * the queued runnables and compares the entries in order.
 */
package com.syverio.client.api.cocos2dx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.lanrevo.magicrush.AppActivity;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The Cocos2d-x bridge: the native game's calls reach SYVERIO, whose callbacks reach the native game on the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class SYVERIOCocos2dxWrapperTest {

    private AppActivity activity;
    private SYVERIOCocos2dxWrapper wrapper;
    /**
     * Runnables handed to queueEvent wait here until assertOnGlThread runs and clears them.
     */
    private final List<Runnable> glQueue = new ArrayList<>();

    @Before
    public void setUp() {
        // SYVERIO is a shared singleton, so sign-in state and the game callback from an earlier
        // test are cleared first.
        HuaweiIdAuthManager.resetForTests();
        SYVERIO.getInstance().setUserCallBack(null); // forget an earlier test's game callback
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        wrapper = SYVERIOCocos2dxWrapper.getInstance();
        wrapper.setCurrentActivity(activity);
        // Overriding queueEvent keeps the runnables on the test thread, so the test decides when
        // the "GL thread" runs.
        wrapper.setGlSurfaceView(new GLSurfaceView(activity) {
            @Override
            public void queueEvent(Runnable r) {
                glQueue.add(r);
            }
        });
        // Logs are cleared so only entries from setCallback onward are counted.
        ShadowLog.clear();
        wrapper.setCallback(); // the init result the channel kept reaches the native game
        // The first native call is the init result the channel kept, here with an empty
        // channelCode.
        assertOnGlThread("native onInitSuccess code=200 msg=Succes. channelCode=");
    }

    @After
    public void tearDown() {
        // The singleton's callbacks and the wrapper's activity and surface are cleared so the next
        // test starts without them.
        SYVERIO.getInstance().setUserCallBack(null);
        SYVERIO.getInstance().setXGMessageCallBack(null);
        wrapper.setCurrentActivity(null);
        wrapper.setGlSurfaceView(null);
    }

    /** What reached the native callbacks since the last look, in order. */
    private static List<String> nativeCalls() {
        List<String> reached = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Cocos2d") && item.tag.endsWith("CallBack")) {
                reached.add(item.msg);
            }
        }
        // Clearing after reading means each call returns only entries added since the previous
        // look.
        ShadowLog.clear();
        return reached;
    }

    /** Asserts that nothing reached the native side until the GL thread ran, then what did. */
    private void assertOnGlThread(String... expected) {
        // Idling the main looper first lets anything posted there reach queueEvent before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), nativeCalls());
        // One queued runnable is expected for each native call.
        assertEquals(expected.length, glQueue.size());
        for (Runnable r : glQueue) {
            r.run();
        }
        glQueue.clear();
        assertEquals(List.of(expected), nativeCalls());
    }

    @Test
    public void nativeCallsReachSyverioAndAnswersComeBackOnTheGlThread() {
        assertEquals("huawei", wrapper.getChannelId());
        assertTrue(wrapper.isMethodSupport("initSDK"));
        wrapper.login("cp");
        // Login works through the main looper, so it is idled before looking for the sign-in
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        wrapper.logout("cp");
        wrapper.exit("");
        // These go to SYVERIO directly but still reach the native side through the callback the
        // wrapper installed.
        SYVERIO.getInstance().dealWithCustomActions("openUrl", "https://news.example/1");
        SYVERIO.getInstance().dealWithDeviceToken("tok-1");
        assertOnGlThread("native onLogoutFinish code=200 msg=logout success", "native onNoChannelExiter",
                "native openUrl https://news.example/1", "native dealWithDeviceToken tok-1");
    }

    @Test
    public void everyCallbackReachesItsNativeMethod() {
        // The callback is used directly, without SYVERIO, and each method queues one GL runnable
        // in call order.
        SYVERIOCocos2dxCallBack cb = new SYVERIOCocos2dxCallBack();
        PayInfo payInfo = new PayInfo();
        PayResult pr = new PayResult(2000, "Pay failed", "g1", "x1", "cc", "cm");
        cb.onInitFail(1000, "no", "c1");
        cb.onLoginSuccess(200, "auth");
        cb.onLoginCancel(1200, "cancel");
        cb.onLoginFail(1100, "fail", "c2");
        cb.doExit();
        cb.onPaySuccess(payInfo, pr);
        cb.onPayFail(payInfo, pr);
        cb.onPayCancel(payInfo, pr);
        cb.onPayProgress(payInfo, pr);
        cb.onPayOthers(payInfo, pr);
        cb.dealWithCustomMessage("m1");
        cb.dealWithCustomAction("a1");
        cb.dealWithNotificationMessage("n1");
        cb.launchApp("l1");
        cb.openActivity("o1");
        cb.onSendCaptchaFinish(new ResponseInfo(200, "sent"));
        cb.onExchangeGiftCodeFinish(new ResponseInfo(201, "gift"));
        // The shared suffix for the pay results carrying channel fields; onPaySuccess instead
        // reports xgTradeNo.
        String pay = " code=2000 msg=Pay failed gameTradeNo=g1 channelCode=cc channelMsg=cm";
        assertOnGlThread("native onInitFail code=1000 msg=no channelCode=c1",
                "native onLoginSuccess code=200 authInfo=auth", "native onLoginCancel code=1200 msg=cancel",
                "native onLoginFail code=1100 msg=fail channelCode=c2", "native doExit",
                "native onPaySuccess code=2000 msg=Pay failed gameTradeNo=g1 xgTradeNo=x1",
                "native onPayFail" + pay, "native onPayCancel" + pay, "native onPayProgress" + pay,
                "native onPayOthers" + pay, "native dealWithCustomMessage m1", "native dealWithCustomAction a1",
                "native dealWithNotificationMessage n1", "native launchApp l1", "native openActivity o1",
                "native onSendCaptchaFinish code=200 msg=sent", "native onExchangeGiftCodeFinish code=201 msg=gift");
    }

    @Test
    public void bindMobileResultReachesItsNativeMethod() {
        new SYVERIOCocos2dxCallBack().onBindMobileFinish(new ResponseInfo(200, "bound"));
        assertOnGlThread("native onBindMobileFinish code=200 msg=bound");
    }
}
