/*
 * Robolectric test that ADManager.InitInfo starts each ads SDK with its configured ids and that
 * ADManager's event calls reach AppsFlyer. The test reads everything back from the recording
 * library classes.
 */
package com.mz.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.DebugLogQueue;
import com.chartboost.sdk.Chartboost;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

	/**
	 * events is static and is never cleared here, so only its newest entry shows what the last
	 * call sent.
	 */
	private static String[] lastEvent() {
		return AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1);
	}

	@Test
	public void initInfoStartsEveryAdsSdkAndTheEventsReachAppsFlyer() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ADManager.InitInfo(game);
		assertArrayEquals(new String[] {"YOUR_ADWORDS_CONVERSION_ID", "YOUR_ADWORDS_CONVERSION_LABEL", "1.00", "false"},
				AdWordsConversionReporter.conversions.get(AdWordsConversionReporter.conversions.size() - 1));
		assertEquals("", AppsFlyerLib.appsFlyerKey);
		// The conversion listener pushes this message once it is handed the launch's attribution
		// data.
		assertTrue(DebugLogQueue.getInstance().messages.contains("\nGot conversion data from server"));
		assertEquals("YOUR_CHARTBOOST_APP_ID", Chartboost.appId);
		assertEquals(game, Chartboost.activity);

		ADManager.CreateRole(game);
		assertArrayEquals(new String[] {"Character", "", "USD"}, lastEvent());
		ADManager.AFLev(game, "level12");
		assertArrayEquals(new String[] {"level12", "", "USD"}, lastEvent());
		AppsFlyerLib.setCurrencyCode("EUR");
		ADManager.AFPay(game, "30");
		// The currency is read when the event is sent, so USD after the EUR set above means AFPay
		// sets USD itself. The value "30" is recorded as "10.0".
		assertArrayEquals(new String[] {"payment", "10.0", "USD"}, lastEvent());
	}
}
