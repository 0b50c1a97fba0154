/*
 * Once started, gets the push token and, only when it is non-empty, posts it to the register
 * address along with the product id, the kept device id, the package name and device type "1".
 * Only an answer with retcode 0 writes track_url from its data and the current product id. Any
 * other answer or a failure leaves the preferences unchanged, and failures are logged.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Registers the push token with the platform and keeps the track address and product id in the
 * "BeldelinUser" preferences, where track reads them.
 */
final class PushInitThread extends Thread {

	private final Context context;

	PushInitThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String token = BeldelinNoticeUtil.refreshToken(context);
		if (TextUtils.isEmpty(token)) {
			return;
		}
		Bundle params = new Bundle();
		params.putString("token", token);
		params.putString("pid", Beldelin.getProductId());
		params.putString("udid", Beldelin.getOpenUDID(context));
		params.putString("package", context.getPackageName());
		params.putString("deviceType", "1");
		try {
			JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getPushRegisterUrl(), "POST", params, ""));
			if (json.getInt("retcode") == 0) {
				BeldelinUtil.writePrefs(context, "BeldelinUser", "track_url", json.getJSONObject("data").optString("track_url"));
				BeldelinUtil.writePrefs(context, "BeldelinUser", "pid", Beldelin.getProductId());
			}
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinNoticeUtil", "initPush:" + e.getMessage());
		}
	}
}
