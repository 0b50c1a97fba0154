/*
 * Posts one error report to the platform's error address through ActionReportTask.send, which logs
 * the answer or the failure instead of throwing.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

/**
 * Sends an error report to the platform.
 */
final class ErrorReportTask implements Runnable {

	private final Bundle bundle;

	ErrorReportTask(BeldelinTrackingUtills utils, Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void run() {
		ActionReportTask.send(BeldelinConf.getConf().getApiConf().getErrorReportUrl(), bundle);
	}
}
