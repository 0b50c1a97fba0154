/*
 * Robolectric tests of TmskUnityDownloadActivity, the screen that checks for the main expansion
 * file, starts UnityDownloaderService when the file is missing, and opens the class named by the
 * "clname" extra once the file is there or a download finishes. start() binds the service's own
 * binder and fixes the main file path for version code 1. deliver() creates that file, and
 * fromGame() builds the intent a game would send. The tests run the main looper with idle(), so
 * that binding, client messages and posted work finish before each assertion.
 */
package com.dralavio.obbtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmskUnityDownloadActivityTest {

	private Application app;
	/**
	 * Main expansion file path. Tests that call deliver() create it, and the others expect it to
	 * be absent.
	 */
	private File mainFile;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// Plays Android's binding: the screen's client reaches this service.
		UnityDownloaderService service = Robolectric.buildService(UnityDownloaderService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UnityDownloaderService.class), service.onBind(null));
		// The main (not patch) file name for version code 1, placed by generateSaveFileName in the
		// app's save folder.
		mainFile = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
	}

	private void deliver() throws Exception {
		// The folders may not exist yet, and createNewFile throws an IOException when the parent
		// is missing. An empty file is enough for these tests.
		mainFile.getParentFile().mkdirs();
		mainFile.createNewFile();
	}

	private static Intent fromGame() {
		// The plain Activity class is the class to open, so the assertions compare against its
		// name.
		return new Intent(RuntimeEnvironment.getApplication(), TmskUnityDownloadActivity.class).putExtra("clname", Activity.class.getName());
	}

	@Test
	public void startObbDownloaderOpensTheScreenOnlyWithoutTheMainFile() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TmskUnityDownloadActivity.StartObbDownloader(game);
		// Runs the work posted to the main looper, so the started activity is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so the null check below sees only
		// what the second call started.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(TmskUnityDownloadActivity.class.getName(), started.getComponent().getClassName());
		// The extra carries the calling activity's class name, which here is android.app.Activity
		// because game is a plain Activity.
		assertEquals(Activity.class.getName(), started.getStringExtra("clname"));

		deliver();
		TmskUnityDownloadActivity.StartObbDownloader(game);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void withTheFileTheScreenOpensTheGamesClassWhenOneIsNamed() throws Exception {
		deliver();
		TmskUnityDownloadActivity screen = Robolectric.buildActivity(TmskUnityDownloadActivity.class, fromGame()).setup().get();
		assertEquals(Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Built without an intent, so there is no "clname" extra. Even state 5, which
		// aFinishedDownloadOpensTheGamesClass shows to mean a finished download, must then open
		// nothing.
		TmskUnityDownloadActivity direct = Robolectric.buildActivity(TmskUnityDownloadActivity.class).setup().get();
		direct.onDownloadStateChanged(5);
		assertNull(shadowOf(direct).getNextStartedActivity());
	}

	@Test
	public void withoutTheFileTheServiceRefusesTheLicenceAndTheDashboardHides() {
		TmskUnityDownloadActivity screen = Robolectric.buildActivity(TmskUnityDownloadActivity.class, fromGame()).setup().get();
		assertEquals(UnityDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Lets the client stub connect and lets the service's reply to the client update arrive
		// before the views are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.findViewById(R.id.downloaderDashboard).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.approveCellular).getVisibility());
	}

	@Test
	public void aFinishedDownloadOpensTheGamesClass() throws Exception {
		// Plays the service's side: keeps the client that the screen registers.
		Messenger[] client = new Messenger[1];
		// The callback keeps replyTo, the screen's client messenger sent with the client-update
		// request, and reports the message as handled once it is set.
		Messenger service = new Messenger(new Handler(Looper.getMainLooper(), msg -> (client[0] = msg.replyTo) != null));
		// Replaces the binding made in start(), so this fake service, not UnityDownloaderService,
		// receives the request.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UnityDownloaderService.class), service.getBinder());
		TmskUnityDownloadActivity screen = Robolectric.buildActivity(TmskUnityDownloadActivity.class, fromGame()).setup().get();
		// Until this runs, client[0] is null and the send below would throw a
		// NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		// arg1 carries the new state, 5, which the client stub passes to onDownloadStateChanged.
		client[0].send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("100%", ((TextView) screen.findViewById(R.id.progressAsPercentage)).getText().toString());
		assertEquals(Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void progressFillsTheLabels() throws Exception {
		deliver();
		TmskUnityDownloadActivity screen = Robolectric.buildActivity(TmskUnityDownloadActivity.class, fromGame()).setup().get();
		// A total of 100 MiB with 50 MiB done gives 50% and 50.0M/100.0M. A speed of 2.048 bytes
		// per ms gives 2.048 × 1000 / 1024 = 2.00 KB/s. Progress is fed by calling
		// onDownloadProgress directly, not through a service message.
		screen.onDownloadProgress(new DownloadProgressInfo(104857600, 52428800, 0, 2.048f));
		assertEquals("50%", ((TextView) screen.findViewById(R.id.progressAsPercentage)).getText().toString());
		assertEquals("50.0M/100.0M", ((TextView) screen.findViewById(R.id.progressAsFraction)).getText().toString());
		assertEquals("2.00 KB/s", ((TextView) screen.findViewById(R.id.progressAverageSpeed)).getText().toString());
	}
}
