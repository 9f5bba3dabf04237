/*
 * Times SDK entry points: onStart stamps the current time for an API, and onEnd removes that stamp
 * and logs the elapsed milliseconds.
 */
package com.syverio.client.inner;

import com.syverio.client.api.utils.XGLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录SDK接口的执行耗时
 */
public class XGWatchDog {

	public enum XGAPI {
		XG_ApplicationAttachBaseContext, XG_ApplicationCreate, XG_ApplicationTerminate
	}

	/**
	 * A concurrent map, so starts and ends may come from different threads; a second onStart
	 * overwrites the earlier stamp.
	 */
	private static final Map<XGAPI, Long> sStartTimes = new ConcurrentHashMap<XGAPI, Long>();

	public static void onStart(XGAPI api) {
		sStartTimes.put(api, System.currentTimeMillis());
	}

	public static void onEnd(XGAPI api) {
		Long start = sStartTimes.remove(api);
		// An onEnd without a matching onStart, or a repeated onEnd, only logs a warning.
		if (start == null) {
			XGLog.w("XGWatchDog: " + api + " ended without start");
			return;
		}
		XGLog.d("XGWatchDog: " + api + " cost " + (System.currentTimeMillis() - start) + "ms");
	}
}
