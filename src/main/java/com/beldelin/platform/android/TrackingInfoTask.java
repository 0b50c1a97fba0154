package com.beldelin.platform.android;

/**
 * Reports the INIT action once the device's place is known.
 */
final class TrackingInfoTask implements Runnable {

	private final BeldelinTrackingUtills utils;

	TrackingInfoTask(BeldelinTrackingUtills utils) {
		this.utils = utils;
	}

	@Override
	public void run() {
		utils.reportAction(BeldelinTrackingUtills.INIT, "", "");
	}
}
