/*
 * Builds the beacon GET URL with the payload appended and requests it when run.
 */
package com.xiaomi.migamechannel.net;

class BeaconTask implements Runnable {

	String url;

	public BeaconTask(String payload) {
		url = "https://stats.example/1px.gif?ac=gm_channel&j=" + payload;
	}

	@Override
	public void run() {
		HttpSender.sendGet(url);
	}
}
