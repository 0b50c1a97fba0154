/*
 * Posts one action report to the platform's action address. The static send also serves
 * ErrorReportTask and logs either the answer or the failure, so no exception leaves the runnable's
 * thread.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

/**
 * Sends an action report to the platform.
 */
final class ActionReportTask implements Runnable {

	private final Bundle bundle;

	ActionReportTask(BeldelinTrackingUtills utils, Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void run() {
		send(BeldelinConf.getConf().getApiConf().getActionReportUrl(), bundle);
	}

	static void send(String url, Bundle bundle) {
		try {
			BeldelinUtil.logd(BeldelinTrackingUtills.TAG, "report:" + BeldelinUtil.openUrl(url, "POST", bundle, ""));
		} catch (Exception e) {
			BeldelinUtil.logd(BeldelinTrackingUtills.TAG, "report failed:" + e.getMessage());
		}
	}
}
