package com.syverio.client.data;

import static org.junit.Assert.assertEquals;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.data.utils.DataReportStrategy;
import com.syverio.client.data.utils.XGDataConfig;
import com.syverio.xgserver.XGServer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The strategy server's exclude list drops the message types (and custom.event.ids) it names. */
@RunWith(RobolectricTestRunner.class)
public class MessageFilterTest {

    @Before
    public void setUp() throws Exception {
        XGServer.start();
        XGServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        XGServer.setStrategyExclude(null);
        fetchStrategy();
        XGServer.stop();
    }

    @Test
    public void excludedTypesAreNotSent() throws Exception {
        RoleInfo role = Reported.newRole();
        XGServer.setStrategyExclude("ROLE.LEVELUP,custom.event.secret");
        fetchStrategy();

        SYVERIO syverio = SYVERIO.getInstance();
        syverio.onRoleLevelup(role);
        syverio.onEvent(role, "secret", "hidden", 1, new JSONObject());
        syverio.onEvent(role, "open", "shown", 1, new JSONObject());
        syverio.onCreateRole(role);

        // sent after the excluded ones, so these arriving means the others were dropped, not late
        List<JSONObject> messages = Reported.await(role.getRoleId(), "custom.event", "role.create");
        assertEquals(Arrays.asList("custom.event", "role.create"), Reported.types(messages));
        assertEquals("open", messages.get(0).getString("eventId"));
    }

    /**
     * Fetches the strategy from the server now, as the update thread does after 300-600 s; first waits until
     * every update thread has read the saved strategy and gone to sleep, so none overwrites the fetched one.
     */
    private static void fetchStrategy() throws Exception {
        DataReportStrategy strategy = new DataReportStrategy(RuntimeEnvironment.getApplication(),
                XGDataConfig.getStrategyServerUrl(), XGDataConfig.getXGAppId());
        long end = System.currentTimeMillis() + 10000;
        while (!updateThreadsAsleep() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        strategy.initStrategyByStrategyServer();
    }

    private static boolean updateThreadsAsleep() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if ("UPDATE-DATA_SDK_STRATEGY-THREAD".equals(thread.getKey().getName())
                    && !Arrays.toString(thread.getValue()).contains("Util.threadSleep")) {
                return false;
            }
        }
        return true;
    }
}
