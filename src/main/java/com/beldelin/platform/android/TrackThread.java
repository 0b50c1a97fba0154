package com.beldelin.platform.android;

import android.os.Bundle;

/**
 * Sends a push task's tracking bundle to the track address.
 */
final class TrackThread extends Thread {

	private final String url;
	private final Bundle bundle;

	TrackThread(String url, Bundle bundle) {
		this.url = url;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		ActionReportTask.send(url, bundle);
	}
}
