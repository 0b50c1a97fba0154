package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ads SDK (ads): keeps and logs the app id, signature and activity.
 */
public class Chartboost {

	public static String appId;
	public static String appSignature;
	public static Activity activity;

	public static void startWithAppId(Activity act, String id, String signature) {
		appId = id;
		appSignature = signature;
		Log.d("ChartboostStandIn", "start " + id);
	}

	public static void onCreate(Activity act) {
		activity = act;
		Log.d("ChartboostStandIn", "onCreate " + act);
	}
}
