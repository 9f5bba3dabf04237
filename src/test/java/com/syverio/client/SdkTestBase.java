package com.syverio.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hms.iap.IapClientStandIn;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.common.SignInCenter;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.callback.UserCallBackWrapper;
import com.syverio.client.inner.event.Subscribe;
import com.syverio.client.inner.event.XGEventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Boots the SDK as the app does and records what reaches the game, the data monitor and the event bus. */
public abstract class SdkTestBase {

    /** What reached the game's callbacks, e.g. "onInitSuccess 200", "onPayFail 2010". */
    protected final List<String> game = new CopyOnWriteArrayList<>();
    /**
     * Each PayResult that reaches a game callback, kept whole so tests can read its trade numbers
     * and message.
     */
    protected final List<PayResult> payResults = new CopyOnWriteArrayList<>();
    /**
     * The second argument of the most recent onLoginSuccess call.
     */
    protected volatile String authInfo;
    /** Names of the data monitor methods called. */
    protected final List<String> monitor = new CopyOnWriteArrayList<>();
    protected final BusRecorder bus = new BusRecorder();
    protected Activity activity;
    private XGDataMonitor realMonitor;

    /**
     * Registered on the event bus for the length of each test. has() reports whether any recorded
     * event is an instance of the type, subclasses included.
     */
    public static class BusRecorder {
        public final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        public boolean has(Class<?> type) {
            for (Object e : events) {
                if (type.isInstance(e)) {
                    return true;
                }
            }
            return false;
        }
    }

    protected final UserCallBack userCallBack = recorder(UserCallBack.class, game);
    protected final ExitCallBack exitCallBack = recorder(ExitCallBack.class, game);
    protected final PayCallBack payCallBack = recorder(PayCallBack.class, game);

    /** A callback that records "method firstArg" (a PayResult as its code) into log. */
    @SuppressWarnings("unchecked")
    protected <T> T recorder(Class<T> type, final List<String> log) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object methods are answered without logging. equals compares identity, hashCode uses
            // the identity hash, and toString returns the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            // Picks the argument to log. It takes the second argument when a two-argument call
            // carries a PayResult there, otherwise the first, and none for a no-argument call. For
            // example, m(x, result) with result code 2010 logs "m 2010".
            Object first = args == null ? null : args.length == 2 && args[1] instanceof PayResult ? args[1] : args[0];
            if (first instanceof PayResult) {
                // Only results sent to the game's callbacks are kept, so payResults.get(0) is the
                // first result the game saw, never one the monitor got.
                if (log == game) {
                    payResults.add((PayResult) first);
                }
                first = ((PayResult) first).getCode();
            }
            if ("onLoginSuccess".equals(method.getName())) {
                // The login callback's second argument is cast to String, so any other type throws
                // inside the proxy.
                authInfo = (String) args[1];
            }
            // Monitor entries are bare method names, so tests check them with containsAll on names
            // such as onPay.
            log.add(first == null || log == monitor ? method.getName() : method.getName() + " " + first);
            return null;
        });
    }

    protected SYVERIO sdk() {
        return SYVERIO.getInstance();
    }

    @Before
    public void setUpSdk() throws Exception {
        HuaweiIdAuthManager.resetForTests();
        IapClientStandIn.resetForTests();
        PlayersClientImpl.resetForTests();
        SignInCenter.get().updateAuthHuaweiId(null);
        UserCallBackWrapper.initResult = null;
        sdk().setUserCallBack(null);
        // The real monitor is saved before the swap so tearDown can restore it; otherwise later
        // tests would keep logging into this test's list.
        realMonitor = SDKFactory.getDataMonitor();
        setMonitor(recorder(XGDataMonitor.class, monitor));
        XGEventBus.instance().register(bus);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownSdk() throws Exception {
        XGEventBus.instance().unregister(bus);
        setMonitor(realMonitor);
    }

    private static void setMonitor(XGDataMonitor m) throws Exception {
        // sDataMonitor is a private static field, so it is set by reflection with null as the
        // target object.
        Field f = SDKFactory.class.getDeclaredField("sDataMonitor");
        f.setAccessible(true);
        f.set(null, m);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass idles the main looper so posted callbacks run, then checks the condition.
            // After 10 s it fails; otherwise it sleeps 20 ms to give other threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
