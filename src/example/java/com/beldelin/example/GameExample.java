/*
 * Control runs from the SDK start calls, through the SDK's own threads and the main looper that
 * run pumps, into shared preferences and the server's request log, which play then reads back. If
 * an activity was started, play registers the download service's binder by hand and builds that
 * activity from the captured intent. It then checks whether the screen shows its dashboard.
 */
package com.beldelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinNoticeUtil;
import com.beldelin.platform.android.BeldelinTrackingUtills;
import com.beldelin.stub.PlatformServer;
import com.dralavio.obbtools.R;
import com.dralavio.obbtools.TmskUnityDownloadActivity;
import com.dralavio.obbtools.UnityDownloaderService;
import com.mz.logic.ADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the game's part, with Robolectric as the Android host: starts the platform's stand-in
 * server, the game's activity and each start call of the SDK, then prints what came back and what
 * the download screen shows. Run with `mvn -B -Pexample test`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/** Lets the SDK's threads and the main looper run for a while. */
	private static void run(long millis) throws InterruptedException {
		// Sleeps in 50 ms steps so the SDK's background threads get time, and idles the main
		// looper at each step so work they post there, such as handler messages, also runs; a
		// duration of 0 or less runs nothing.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void play() throws Exception {
		// The server is started first so it is already listening when the start calls below begin
		// talking to the platform.
		System.out.println("platform server: " + PlatformServer.start());
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		// Beldelin.init goes first because it loads the settings that every platform address and
		// the product id are read from.
		Beldelin.init(game);
		BeldelinTrackingUtills.init(game);
		BeldelinTrackingUtills.getInstance(game);
		BeldelinNoticeUtil.initPush(game);
		ADManager.InitInfo(game);
		TmskUnityDownloadActivity.StartObbDownloader(game);
		// 1.5 s is all the time the background requests get before the results are read; a slower
		// request shows up as missing in the output.
		run(1500);

		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("update dialog: " + (update == null ? "none" : shadowOf(update).getTitle() + " - " + shadowOf(update).getMessage()));
		// InitTrackingTask writes this only when the switch request answers retcode 0, so "" means
		// no such answer has arrived.
		System.out.println("tracking switch: " + game.getSharedPreferences("beldelinTrack", 0).getString("action", ""));
		// PushInitThread writes this only after a successful push registration; it stays "" when
		// no token was obtained.
		System.out.println("push track address: " + game.getSharedPreferences("BeldelinUser", 0).getString("track_url", ""));
		System.out.println("reports received by the platform: " + PlatformServer.requests("/track/action").size() + " action, "
				+ PlatformServer.requests("/push/register").size() + " push register");
		System.out.println("AppsFlyer: currency " + AppsFlyerLib.currencyCode);

		// null when the start calls launched no activity.
		Intent started = shadowOf(game).getNextStartedActivity();
		System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName() + " for " + started.getStringExtra("clname")));
		if (started != null) {
			// Plays Android's binding of the download service.
			UnityDownloaderService service = Robolectric.buildService(UnityDownloaderService.class).create().get();
			// Without this, the screen's binding to the download service would find no binder
			// under Robolectric, so it is registered before the screen is built.
			shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game, UnityDownloaderService.class), service.onBind(null));
			// The screen is built from the captured intent so it gets the same extras, including
			// clname.
			Activity screen = Robolectric.buildActivity(TmskUnityDownloadActivity.class, started).setup().get();
			run(300);
			boolean dashboard = screen.findViewById(R.id.downloaderDashboard).getVisibility() == View.VISIBLE;
			System.out.println("download screen: dashboard " + (dashboard ? "shown" : "hidden (the licence check refused)"));
		}
		PlatformServer.stop();
	}
}
