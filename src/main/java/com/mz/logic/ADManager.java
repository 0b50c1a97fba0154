/*
 * Sends install, role-creation, level and payment events to attribution and ad SDKs through static
 * methods that each take the calling Activity. InitInfo reports an AdWords conversion, configures
 * AppsFlyer and sends its tracking call, registers a listener that only logs the attribution data
 * it receives, then starts Chartboost. The other methods each send one AppsFlyer event through the
 * Activity's application context and keep no state of their own.
 */
package com.mz.logic;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.DebugLogQueue;
import com.chartboost.sdk.Chartboost;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.Map;

public class ADManager
{
	public static final String LOG_TAG = "AppsFlyerSampleApp";
	
	static String AF = "AF";
	public static void InitInfo(Activity act) {
		AdWordsConversionReporter.reportWithConversionId(act.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID", "YOUR_ADWORDS_CONVERSION_LABEL", "1.00", false);
		AppsFlyerLib.setCurrencyCode("USD");
		String devKey = ""; // AppsFlyer dev key
		AppsFlyerLib.setAppsFlyerKey(devKey);
		AppsFlyerLib.sendTracking(act.getApplicationContext());
		
		// Every callback only writes to Logcat under LOG_TAG; nothing is stored or passed back to
		// the caller.
		AppsFlyerLib.registerConversionListener(act, new AppsFlyerConversionListener() {
            // Returns the attribution data
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				DebugLogQueue.getInstance().push("\nGot conversion data from server");
				for (String attrName : conversionData.keySet()) {
					Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
				}
            }

            @Override
            public void onInstallConversionFailure(String s) {
            	Log.d(LOG_TAG, "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            	printMap(attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            	Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
            
            private void printMap(Map<String, String> map) {
                for (String key : map.keySet()) {
                	Log.d(LOG_TAG, key + "=" + map.get(key));
                }
            }
        });
	

		// Chartboost is started with the app ID and signature, and only then receives the
		// Activity's onCreate.
		Chartboost.startWithAppId(act, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(act);
	}
	
	public static void CreateRole(final Activity act) {
		// The event is posted to the UI thread, so CreateRole can be called from any thread; AFLev
		// and AFPay call the SDK on the caller's thread instead.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(AF, "CreateRole");
				
				String eventName = "Character";
				String eventValue = "";
				AppsFlyerLib.sendTrackingWithEvent(act.getApplicationContext(), eventName, eventValue);
			}
		});
	}

	public static void AFLev(Activity act, String lev)
	{
		// The level string itself is the event name, and the event value is empty.
		AppsFlyerLib.sendTrackingWithEvent(act.getApplicationContext(), lev, "");
	}

	public static void AFPay(Activity act,String money){
		// The value is the parsed amount divided by 3, so "30" gives "10.0"; a non-numeric string
		// throws NumberFormatException before any event is sent.
		String eventValue = "" + Float.parseFloat(money)/3f;
		AppsFlyerLib.setCurrencyCode("USD");
		AppsFlyerLib.sendTrackingWithEvent(act.getApplicationContext(), "payment", eventValue);	
	}
}
