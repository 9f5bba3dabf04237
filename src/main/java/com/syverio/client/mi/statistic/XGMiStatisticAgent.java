/*
 * Bridges the client's internal event bus to the MiGameStatistics reporting library: each
 * @Subscribe method receives one event type and makes the matching static MiGameStatistics call.
 * Initialize is called only from onApplicationCreate, using the app id from XGInfo and a channel
 * resolved through ChannelIdMapping. Activity resume and pause, role creation, entering the game,
 * level-ups, and the start and finish of a payment are then reported with the role id and level
 * taken from the event. The class keeps no state of its own.
 */
package com.syverio.client.mi.statistic;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.event.Subscribe;
import com.syverio.client.inner.event.type.player.XGPlayerCreateEvent;
import com.syverio.client.inner.event.type.player.XGPlayerEnterGameEvent;
import com.syverio.client.inner.event.type.player.XGPlayerLevelUpEvent;
import com.syverio.client.inner.event.type.player.XGPlayerOnPayFinishEvent;
import com.syverio.client.inner.event.type.player.XGPlayerPayEvent;
import com.syverio.client.inner.event.type.system.XGActivityLifeEvent;
import com.syverio.client.inner.event.type.system.XGApplicationLifeEvent;
import com.syverio.client.mi.util.ChannelIdMapping;
import com.xiaomi.migamechannel.MiGameChannel;
import com.xiaomi.migamechannel.MiGameStatistics;

public class XGMiStatisticAgent {
	public static final String LOG_PREFIX = "XGMiStatisticAgent: ";
    /**
     * This is the configuration key passed to XGInfo.getValue, not the app id itself.
     */
    public static final String MI_APP_ID = "MI_APP_ID";

    @Subscribe
	public void activityLifeEventListenerListener(XGActivityLifeEvent e) {
		// Only ON_RESUME and ON_PAUSE are reported; every other lifecycle type falls through.
		// Calling equals on the enum constant means a null type() is simply ignored.
		if (XGActivityLifeEvent.XGActivityLifeType.ON_RESUME.equals(e.type())) {
			XGLog.i(LOG_PREFIX + "onResume");
			MiGameStatistics.onResume();
		}
		if (XGActivityLifeEvent.XGActivityLifeType.ON_PAUSE.equals(e.type())) {
			XGLog.i(LOG_PREFIX + "onPause");
			MiGameStatistics.onPause();
		}
	}

	@Subscribe
    public void onApplicationCreate(XGApplicationLifeEvent xgApplicationLifeEvent) {
        XGLog.i(LOG_PREFIX + "XGApplicationLifeEvent," +
                xgApplicationLifeEvent.getXGApplicationLifeType());
        // Other application lifecycle types are only logged above.
        if (XGApplicationLifeEvent.XGApplicationLifeType.ON_CREATE.equals(xgApplicationLifeEvent.getXGApplicationLifeType())) {
            // The map is queried twice, once to test for null and once to read the value. For
            // example, channel id "mi" gives XiaoMi, while an id absent from the table, or one
            // with different letter case such as "Mi", gives MiGameChannel.Others.
            MiGameChannel  miGameChannel = ChannelIdMapping.MAPPING_TABLE.get(XGInfo.getChannelId()) == null
                    ? MiGameChannel.Others : ChannelIdMapping.MAPPING_TABLE.get(XGInfo.getChannelId());
            MiGameStatistics.Initialize(xgApplicationLifeEvent.context(), XGInfo.getValue(MI_APP_ID), miGameChannel);
        }
    }

	@Subscribe
    public void onEnterGame(XGPlayerEnterGameEvent xgPlayerEnterGameEvent) {
        XGLog.i(LOG_PREFIX + "onEnterGame");
        MiGameStatistics.Login(xgPlayerEnterGameEvent.roleInfo().getRoleId(), xgPlayerEnterGameEvent.roleInfo().getRoleLevel());
    }

	@Subscribe
    public void onPay(XGPlayerPayEvent xgPlayerPayEvent) {
        XGLog.i(LOG_PREFIX + "onPay");
        // Logs "NULL" before the guard below, so a missing payInfo still leaves a trace even
        // though nothing is reported.
        XGLog.i(xgPlayerPayEvent.payInfo() == null ? "NULL" : xgPlayerPayEvent.payInfo().toString());
        if (xgPlayerPayEvent.payInfo() == null) {
            return;
        }
        // The amount is turned into its String.valueOf text, the form BeforeRecharge receives
        // here.
        String payAmount = String.valueOf(xgPlayerPayEvent.payInfo().getPayAmount());
        MiGameStatistics.BeforeRecharge(xgPlayerPayEvent.payInfo().getRoleId(),
                xgPlayerPayEvent.payInfo().getRoleLevel(),
                payAmount);
    }

	@Subscribe
    public void onPayFinish(XGPlayerOnPayFinishEvent xgPlayerOnPayFinishEvent) {
        XGLog.i(LOG_PREFIX + "onPayFinish");
        // Sends the same role id, level and amount text as onPay, so the before and after recharge
        // records carry matching fields.
        MiGameStatistics.AfterRecharge(xgPlayerOnPayFinishEvent.payInfo().getRoleId(),
                xgPlayerOnPayFinishEvent.payInfo().getRoleLevel(),
                String.valueOf(xgPlayerOnPayFinishEvent.payInfo().getPayAmount()));
    }

	@Subscribe
    public void onRoleLevelUp(XGPlayerLevelUpEvent xgPlayerLevelUpEvent) {
        XGLog.i(LOG_PREFIX + "onRoleLevelUp");
        MiGameStatistics.RoleLevelUpgrade(xgPlayerLevelUpEvent.roleInfo().getRoleId(), xgPlayerLevelUpEvent.roleInfo().getRoleLevel());
    }

    @Subscribe
    public void onCreateRole(XGPlayerCreateEvent xgPlayerCreateEvent) {
        XGLog.i(LOG_PREFIX + "onCreateRole");
        MiGameStatistics.Register(xgPlayerCreateEvent.roleInfo().getRoleId(), xgPlayerCreateEvent.roleInfo().getRoleLevel());
    }
}
