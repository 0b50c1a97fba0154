package com.beldelin.platform.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beldelin.stub.PlatformServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Plays the game's part for the tests: the stand-in server, an activity and the SDK's start.
 */
public class TestSupport {

	/** Starts the SDK and lets its automatic update check answer. */
	public static Activity startSdk() throws Exception {
		PlatformServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.init(activity);
		waitFor(() -> !BeldelinUtil.readPrefs(activity, "BeldelinUpdater", "resp").isEmpty());
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	public static void setting(String key, String value) {
		BeldelinConf.getConf().params.setProperty(key, value);
	}
}
