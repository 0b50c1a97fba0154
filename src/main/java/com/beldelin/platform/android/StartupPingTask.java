/*
 * Sends a GET with the product id to the ping address and stores the answer's ip, country,
 * province and city as the shared pingEntity. It then posts that entity as message 0 to the
 * tracking instance's handler, which runs on the main thread. A missing data object or any other
 * failure is only logged, so no message is sent.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

import com.beldelin.platform.android.klTracking.PingNetEntity;

import org.json.JSONObject;

/**
 * Asks the platform where this device is and sends the answer to ResultHandler.
 */
final class StartupPingTask implements Runnable {

	private final BeldelinTrackingUtills utils;

	StartupPingTask(BeldelinTrackingUtills utils) {
		this.utils = utils;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		params.putString("pid", Beldelin.getProductId());
		try {
			JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getPingUrl(), "GET", params, ""));
			JSONObject data = json.getJSONObject("data");
			BeldelinTrackingUtills.pingEntity = new PingNetEntity(data.optString("ip"), data.optString("country"), data.optString("province"), data.optString("city"));
			utils.handler.obtainMessage(0, BeldelinTrackingUtills.pingEntity).sendToTarget();
		} catch (Exception e) {
			BeldelinUtil.logd(BeldelinTrackingUtills.TAG, "ping:" + e.getMessage());
		}
	}
}
