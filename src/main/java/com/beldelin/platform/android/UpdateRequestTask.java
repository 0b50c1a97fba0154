package com.beldelin.platform.android;

import android.os.Bundle;

import java.io.IOException;

import org.json.JSONException;

/**
 * Asks the update address about the target package. A failed request asks again through
 * requestUpdate, which falls back to the kept answer after three.
 */
final class UpdateRequestTask implements Runnable {

	private final BeldelinUpdater updater;

	UpdateRequestTask(BeldelinUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		params.putString("package", updater.targetPackage);
		params.putString("version", updater.currentVersion);
		params.putString("pid", Beldelin.getProductId());
		try {
			BeldelinUpdater.handleResponse(updater, BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getUpdateUrl(), "GET", params, ""));
		} catch (IOException e) {
			BeldelinUtil.logd(BeldelinUpdater.TAG, "request failed:" + e.getMessage());
			updater.requestUpdate();
		} catch (JSONException e) {
			BeldelinUpdater.dispatchCallback(updater, 2, ":JSONException:" + e.getMessage());
		}
	}
}
