package com.beldelin.platform.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldelin.platform.android.klTracking.PingNetEntity;

/**
 * On the main thread, takes the ping's place into the tracking instance and starts its INIT
 * report.
 */
final class ResultHandler extends Handler {

	private final BeldelinTrackingUtills utils;

	ResultHandler(BeldelinTrackingUtills utils) {
		super(Looper.getMainLooper());
		this.utils = utils;
	}

	@Override
	public void handleMessage(Message msg) {
		PingNetEntity entity = (PingNetEntity) msg.obj;
		utils.ip = entity.getIp();
		utils.country = entity.getCountry();
		utils.province = entity.getProvince();
		utils.city = entity.getCity();
		BeldelinTrackingUtills.startTrackingInfoTask(utils);
	}
}
