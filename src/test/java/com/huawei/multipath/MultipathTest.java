package com.huawei.multipath;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.multipath.manager.HiMPEngineManager;
import com.huawei.networkengine.MultiPathCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multipath manager against a HiMPEngineService registered with ServiceManagerEx, through its binder. */
@RunWith(RobolectricTestRunner.class)
public class MultipathTest {

    /**
     * PKG doubles as the caller's package, so the engine calls and the recorded
     * "supported"/"switch" entries carry it.
     */
    private static final String PKG = "com.lanrevo.magicrush";
    private static final String FLOW = "{\"multipath_flow_scale\":1,\"multipath_flow_type\":2}";
    private static final String POLICY = "{\"multipath_policy_type\":1,\"multipath_scenario_flag\":1}";
    /**
     * Both lists are compared whole with List.of, so the order of entries is part of what the
     * tests check.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<String> statuses = new CopyOnWriteArrayList<>();

    /** The engine service: records each call and tells the callback it was handed a status. */
    private class Engine extends com.huawei.networkengine.HiMPEngineManager.Stub {
        /**
         * Returns 0, which the manager passes back for enable, disable and setMultipathApp; only a
         * non-null callback gets a status.
         */
        private int record(String call, MultiPathCallback cb) throws android.os.RemoteException {
            calls.add(call);
            if (cb != null) {
                cb.onStatusChanged("{\"status\":\"" + call + "\"}");
            }
            return 0;
        }
        public int addUidRoute(String p, String flow, String policy, MultiPathCallback cb, String sdk, String v)
                throws android.os.RemoteException {
            // sdk and v are strings the manager adds itself; the expected enable entry ends with
            // their concatenation.
            return record("enable " + flow + policy + sdk + v, cb);
        }
        public int updateRoute(String p, String flow, String sdk, String v) throws android.os.RemoteException {
            // No callback here, so disabling leaves no status and statuses ends up with two
            // entries, not three.
            return record("disable " + flow, null);
        }
        public int bindCallbackWithId(String p, String apps, MultiPathCallback cb, String sdk, String v)
                throws android.os.RemoteException {
            return record("apps " + apps, cb);
        }
        /**
         * removeRoute and checkRoute return 1, which queryMultipathPolicy and getMultipathState
         * are expected to return.
         */
        public int removeRoute(String p, String sdk, String v) { calls.add("supported " + p); return 1; }
        public int checkRoute(String p) { calls.add("switch " + p); return 1; }
        public int getState() { return 0; }
        /**
         * The stub is its own binder, so what ServiceManagerEx holds is this object.
         */
        public IBinder asBinder() { return this; }
        public void resetFeature(String p, int bandWidth, String sdk, String v) { calls.add("bandwidth"); }
        /**
         * The remaining methods only satisfy the interface and record nothing; a call to any of
         * them would not show in calls.
         */
        public int bindCallback(String p, MultiPathCallback cb, String g, String m) { return 0; }
        public int addRoute(String a, int b, String c, MultiPathCallback d, String e, String f) { return 0; }
        public boolean isEnabled(String a, int b, String c, String d) { return false; }
        public String getInfo(String a, int b, String c, String d) { return null; }
        public String getConfig(String a, int b, String c, String d) { return null; }
        public Map getStats() { return null; }
        public void enableFeature(String a, int b, String c, String d) { }
        public void disableFeature(String a, int b, String c, String d) { }
        public void setPriority(int p) { }
        public void setPolicy(int p, String f, int v) { }
    }

    @After
    public void unregister() {
        // Registering null drops the engine, so the next test starts with no service; the -1
        // results in the second test rely on it.
        ServiceManagerEx.addService("HiMPEngineService", null);
    }

    @Test
    public void callsReachTheServiceAndStatusComesBack() {
        ServiceManagerEx.addService("HiMPEngineService", new Engine());
        HiMPEngineManager mp = HiMPEngineManager.getInstance();
        String apps = "{\"multipath_user_id\":\"u1\",\"multipath_app_list\":[{\"multipath_app_pkgname\":\"com.a.b\","
            + "\"multipath_app_switch\":1,\"multipath_switch_time\":\"2024-01-02 03:04:05\"}]}";

        assertEquals(0, mp.enableMultipathPolicy(PKG, FLOW, POLICY, statuses::add));
        assertEquals(0, mp.disableMultipathPolicy(PKG, FLOW));
        // checkRoute is expected twice although each query method runs once, so one of them
        // reaches it as well.
        assertEquals(1, mp.queryMultipathPolicy(PKG));
        assertEquals(1, mp.getMultipathState(PKG));
        assertEquals(0, mp.setMultipathApp(PKG, apps, statuses::add));

        String enable = "enable " + FLOW + POLICY + "MPSDKJava900001305";
        assertEquals(List.of(enable, "disable " + FLOW, "supported " + PKG, "switch " + PKG, "switch " + PKG,
            "apps " + apps), calls);
        assertEquals(List.of("{\"status\":\"" + enable + "\"}", "{\"status\":\"apps " + apps + "\"}"), statuses);
    }

    @Test
    public void withoutServiceMinusOneAndBadParamsMinusTwo() {
        HiMPEngineManager mp = HiMPEngineManager.getInstance();
        assertEquals(-1, mp.enableMultipathPolicy(PKG, FLOW, POLICY, null));
        assertEquals(-1, mp.queryMultipathPolicy(PKG));
        // A malformed package gives -2 even with no service, so the package is checked before the
        // service is looked up.
        assertEquals(-2, mp.queryMultipathPolicy("1bad..pkg"));

        // From here the engine is registered, yet bad input still gives -2 and calls stays empty:
        // parameters are checked before any engine call.
        ServiceManagerEx.addService("HiMPEngineService", new Engine());
        assertEquals(-2, mp.enableMultipathPolicy(PKG, "{\"multipath_flow_scale\":3}", POLICY, null));
        assertEquals(-2, mp.enableMultipathPolicy(PKG, FLOW, "{\"multipath_policy_type\":4}", null));
        assertEquals(-2, mp.disableMultipathPolicy(PKG, "not json"));
        assertEquals(-2, mp.setMultipathApp(PKG, "{\"multipath_user_id\":\"u1\",\"multipath_app_list\":"
            + "[{\"multipath_app_pkgname\":\"com.a.b\",\"multipath_app_switch\":9}]}", null));
        // A negative second argument is expected to reach no engine method at all.
        mp.removeMultipathPolicy(PKG, -1);
        assertEquals(List.of(), calls);
    }
}
