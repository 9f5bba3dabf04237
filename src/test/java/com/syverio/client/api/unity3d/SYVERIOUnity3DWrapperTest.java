/*
 * Robolectric tests for the Unity3D bridge. SYVERIOUnity3DWrapper turns the game's JSON strings
 * into RoleInfo, PayInfo and bind-mobile entities, and SYVERIO's callbacks return to the adapter
 * as a function name plus a JSON string. The adapter's static messages list is used as toUnity.
 * Its static absent flag makes its constructor throw, which drives the no-adapter test. setUp
 * registers Reached on XGEventBus to capture what SYVERIO posts, and tearDown unregisters it and
 * resets each static the tests set.
 */
package com.syverio.client.api.unity3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.lanrevo.magicrush.AppActivity;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.inner.event.Subscribe;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.player.XGPlayerCreateEvent;
import com.syverio.client.inner.event.type.player.XGPlayerOnPayFinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The Unity3D bridge: the game's JSON reaches SYVERIO as entities, SYVERIO's callbacks reach the adapter as JSON. */
@RunWith(RobolectricTestRunner.class)
public class SYVERIOUnity3DWrapperTest {

    private AppActivity activity;
    private final Reached reached = new Reached();
    /**
     * This is the adapter's static list itself, so tearDown must clear it for later tests.
     */
    private final List<String> toUnity = SYVERIOUnity3DAdapter.messages;

    /** What SYVERIO posts on its event bus (public: the bus invokes by reflection). */
    public static class Reached {
        /**
         * Events are appended in the order posted, so index 0 is the first call and index 1 the
         * malformed one.
         */
        final List<RoleInfo> roles = new ArrayList<>();
        final List<PayInfo> pays = new ArrayList<>();
        @Subscribe public void on(XGPlayerCreateEvent e) { roles.add(e.roleInfo()); }
        @Subscribe public void on(XGPlayerOnPayFinishEvent e) { pays.add(e.payInfo()); }
    }

    @Before
    public void setUp() {
        HuaweiIdAuthManager.resetForTests();
        SYVERIO.getInstance().setUserCallBack(null); // forget an earlier test's game callback
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SYVERIOUnity3DAdapter.activity = activity;
        // The same Reached instance must be unregistered in tearDown, or later tests would keep
        // feeding it.
        XGEventBus.instance().register(reached);
    }

    @After
    public void tearDown() {
        XGEventBus.instance().unregister(reached);
        SYVERIO.getInstance().setUserCallBack(null);
        SYVERIOUnity3DAdapter.absent = false;
        SYVERIOUnity3DAdapter.activity = null;
        toUnity.clear();
    }

    @Test
    public void jsonBecomesEntitiesAndCallbacksReachTheAdapterAsJson() {
        SYVERIOUnity3DWrapper wrapper = new SYVERIOUnity3DWrapper();
        wrapper.setCallback();
        // setCallback delivers the kept init result to Unity at once, as JSON.
        assertEquals(List.of("onInitSuccess {\"code\":200,\"msg\":\"Succes.\"}"), toUnity);

        wrapper.onCreateRole("{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleCreateTime\":1500000000000}");
        // Malformed JSON still posts a create event, with an empty RoleInfo whose roleId is null.
        wrapper.onCreateRole("{not json");
        assertEquals("Ann", reached.roles.get(0).getRoleName());
        // roleCreateTime is read as epoch milliseconds into a Date.
        assertEquals(1500000000000L, reached.roles.get(0).getRoleCreateTime().getTime());
        assertNull(reached.roles.get(1).getRoleId());
        wrapper.onPayFinish("{\"productId\":\"gem60\",\"payAmount\":600}");
        // A JSON array where an object is expected still yields a PayInfo, with a null productId.
        wrapper.onPayFinish("[]");
        assertEquals(600, reached.pays.get(0).getPayAmount());
        assertNull(reached.pays.get(1).getProductId());
        assertEquals("13800000000", wrapper.toBindMobileInfo("{\"mobile\":\"13800000000\"}").getMobile());
        // Unparsable input yields an entity with a null mobile rather than an exception.
        assertNull(wrapper.toBindMobileInfo("oops").getMobile());

        toUnity.clear();
        wrapper.login("cp");
        wrapper.logout("cp");
        // Login goes through the main looper, so it is idled before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(List.of("onLogoutFinish {\"code\":200,\"msg\":\"logout success\"}"), toUnity);
    }

    @Test
    public void withoutAdapterCallsLogAndReturn() {
        // Constructing the adapter now throws, so the wrapper has no adapter for this test.
        SYVERIOUnity3DAdapter.absent = true;
        SYVERIOUnity3DWrapper wrapper = new SYVERIOUnity3DWrapper();
        wrapper.login("cp");
        wrapper.pay("{}");
        shadowOf(Looper.getMainLooper()).idle();
        // No sign-in screen was started, so login did not get as far as SYVERIO.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        wrapper.setCallback();
        // Logging out through SYVERIO fires the wrapper's callback, which must log and send
        // nothing.
        SYVERIO.getInstance().logout(activity, "cp"); // the callback has no adapter to answer
        assertEquals(List.of(), toUnity);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SYVERIO")) {
            // A log entry on the SYVERIO tag beginning "unity adapter is null" is enough.
            logged |= item.msg.startsWith("unity adapter is null");
        }
        assertTrue(logged);
    }
}
