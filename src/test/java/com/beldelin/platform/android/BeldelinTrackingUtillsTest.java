/*
 * Checks that the tracking helper's reports reach PlatformServer with the expected fields, and
 * that the stored switch value decides whether action reports are sent. Reports go out
 * asynchronously, so each check waits through waitFor, which drives the main looper, until the
 * server has recorded a matching request. The server keeps requests from earlier tests, so the
 * helpers below pick the latest match or compare counts against a baseline.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beldelin.stub.PlatformServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeldelinTrackingUtillsTest {

	/**
	 * Waits until the path has at least one request with this action, then returns the last such
	 * request; reduce((a, b) -> b) keeps the final element, so older reports from earlier tests
	 * lose. If no match ever arrives, waitFor fails with "timed out" before get() runs.
	 */
	private static Map<String, String> last(String path, String action) throws InterruptedException {
		waitFor(() -> PlatformServer.requests(path).stream().anyMatch(r -> action.equals(r.get("action"))));
		return PlatformServer.requests(path).stream().filter(r -> action.equals(r.get("action"))).reduce((a, b) -> b).get();
	}

	/**
	 * Counts without waiting, so callers take a count before and after the calls they want to
	 * measure.
	 */
	private static long count(String action) {
		return PlatformServer.requests("/track/action").stream().filter(r -> action.equals(r.get("action"))).count();
	}

	@Test
	public void initPingAndReportsReachThePlatform() throws Exception {
		Activity activity = startSdk();
		BeldelinTrackingUtills.init(activity);
		// The stored "action" switch in prefs "beldelinTrack" reading "0" is the sign that init
		// has finished.
		waitFor(() -> "0".equals(BeldelinUtil.readPrefs(activity, "beldelinTrack", "action")));

		BeldelinTrackingUtills tracking = BeldelinTrackingUtills.getInstance(activity);
		Map<String, String> init = last("/track/action", BeldelinTrackingUtills.INIT);
		assertEquals("Shah Alam", init.get("city"));
		assertEquals("MY", init.get("country"));
		assertEquals("127.0.0.1", init.get("ip"));

		tracking.reportAction(BeldelinTrackingUtills.CREATE_ROLE, "hero", "1");
		Map<String, String> action = last("/track/action", BeldelinTrackingUtills.CREATE_ROLE);
		assertEquals("hero", action.get("action_value"));
		assertEquals("1001", action.get("product_id"));
		// auto_device_id must be the md5 of the device_id sent in the same request.
		assertEquals(BeldelinUtil.md5(action.get("device_id")), action.get("auto_device_id"));

		String info = "java.lang.IllegalStateException: the purchase could not be consumed in time";
		tracking.reportError(tracking.getErrTag(BeldelinTrackingUtills.CONSUME), info, "consume");
		Map<String, String> error = last("/track/error", "ConsumePurchaseFailed");
		// The info text is longer than 50 characters, so error_title holds only its first 50 while
		// error_info keeps the full text.
		assertEquals(info.substring(0, 50), error.get("error_title"));
		assertEquals(info, error.get("error_info"));
	}

	@Test
	public void theSwitchValuesOneAndFourSilenceActionReports() throws Exception {
		BeldelinTrackingUtills tracking = BeldelinTrackingUtills.getInstance(startSdk());
		long before = count("enterGame");
		// Each of the switch values "1" and "4" should suppress the report; "2" below lets it
		// through.
		for (String off : new String[] {"1", "4"}) {
			BeldelinUtil.writePrefs(tracking.context, "beldelinTrack", "action", off);
			tracking.reportAction(BeldelinTrackingUtills.ENTER_GAME, "", "");
		}
		BeldelinUtil.writePrefs(tracking.context, "beldelinTrack", "action", "2");
		tracking.reportAction(BeldelinTrackingUtills.ENTER_GAME, "on", "");
		assertEquals("on", last("/track/action", BeldelinTrackingUtills.ENTER_GAME).get("action_value"));
		// The pause gives any report from the two silenced calls time to arrive, so before + 1
		// proves that only the "2" call was sent.
		Thread.sleep(200);
		assertEquals(before + 1, count("enterGame"));
	}
}
