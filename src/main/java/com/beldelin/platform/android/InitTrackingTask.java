package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Asks the platform for the tracking switch and keeps it as "action" in the "beldelinTrack"
 * preferences, which reportAction reads.
 */
final class InitTrackingTask implements Runnable {

	private final Context context;

	InitTrackingTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		params.putString("pid", Beldelin.getProductId());
		params.putString("package", context.getPackageName());
		try {
			JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getTrackSwitchUrl(), "GET", params, ""));
			if (json.getInt("retcode") == 0) {
				BeldelinUtil.writePrefs(context, "beldelinTrack", "action", json.getJSONObject("data").optString("action"));
			}
		} catch (Exception e) {
			BeldelinUtil.logd(BeldelinTrackingUtills.TAG, "init:" + e.getMessage());
		}
	}
}
