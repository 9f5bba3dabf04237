/*
 * Queues each payload on one background thread, so beacons go out one at a time; send returns true
 * once the payload is queued.
 */
package com.xiaomi.migamechannel.net;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BeaconSender {

	private static Executor executor = Executors.newSingleThreadExecutor();

	public static boolean send(String payload) {
		executor.execute(new BeaconTask(payload));

		return true;
	}
}
