package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's attribution library (ads): keeps and logs what it is given. Tracking
 * the launch makes its attribution data, which a registered conversion listener is handed.
 */
public class AppsFlyerLib {

	private static final String TAG = "AppsFlyerStandIn";
	public static String currencyCode;
	public static String appsFlyerKey;
	/** Each event as {name, value, currency}. */
	public static final List<String[]> events = new ArrayList<String[]>();
	private static Map<String, String> launchAttribution;
	private static AppsFlyerConversionListener conversionListener;

	public static void setCurrencyCode(String code) {
		currencyCode = code;
		Log.d(TAG, "currency " + code);
	}

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
		Log.d(TAG, "key " + key);
	}

	/**
	 * AppsFlyer gets attribution data from its servers. This stub instead makes an organic record
	 * locally and hands it at once to a registered listener, or to one registered later.
	 */
	public static void sendTracking(Context context) {
		Map<String, String> attribution = new HashMap<String, String>();
		attribution.put("af_status", "Organic");
		attribution.put("package", context.getPackageName());
		attribution.put("launch_time", String.valueOf(System.currentTimeMillis()));
		launchAttribution = attribution;
		Log.d(TAG, "launch " + attribution);
		handOver();
	}

	public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		conversionListener = listener;
		handOver();
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		events.add(new String[] {eventName, eventValue, currencyCode});
		Log.d(TAG, "event " + eventName + "=" + eventValue + " " + currencyCode);
	}

	private static void handOver() {
		if (conversionListener != null && launchAttribution != null) {
			conversionListener.onInstallConversionDataLoaded(launchAttribution);
		}
	}
}
