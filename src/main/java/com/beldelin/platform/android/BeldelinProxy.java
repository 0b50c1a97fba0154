package com.beldelin.platform.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Holds the application that the SDK was started with and its manifest meta-data.
 */
public class BeldelinProxy {

	private static final BeldelinProxy INSTANCE = new BeldelinProxy();
	private Bundle metaData = new Bundle();

	private BeldelinProxy() {}

	public static BeldelinProxy getInstance() {
		return INSTANCE;
	}

	void setApplication(Application application) {
		try {
			ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData != null ? info.metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			BeldelinUtil.logd("BeldelinProxy", "setApplication:" + e.getMessage());
		}
	}

	/**
	 * The application's meta-data; empty before Beldelin.init.
	 */
	public Bundle getMetaData() {
		return metaData;
	}
}
