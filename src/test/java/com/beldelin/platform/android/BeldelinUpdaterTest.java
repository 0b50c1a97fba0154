/*
 * Exercises the update check against PlatformServer: whether init triggers it, the dialog shown
 * for a newer version, a forced update that cannot be dismissed, the answer codes for the same
 * version or an unknown package, and the fallback to the stored response when the request fails.
 * Each callback answer is recorded as "code:msg" in answer. @Before sets the server's last_version
 * to 1.0, which these tests treat as the app's own version, so startSdk's automatic check finds
 * nothing to do. @After puts back the shared server and SDK settings that tests change, because
 * those statics outlive the test.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.TestSupport.setting;
import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.beldelin.stub.PlatformServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BeldelinUpdaterTest {

	/**
	 * Holds null until the callback fires; the AtomicReference makes the callback's write visible
	 * to the polling test thread.
	 */
	private final AtomicReference<String> answer = new AtomicReference<String>();

	@Before
	public void sameVersion() throws Exception {
		PlatformServer.start();
		PlatformServer.settings.setProperty("update.last_version", "1.0");
	}

	@After
	public void restore() {
		// Restores the values the other test classes rely on when their startSdk runs its
		// automatic check.
		PlatformServer.settings.setProperty("update.last_version", "1.1");
		PlatformServer.settings.setProperty("update.package", "com.dralavio.obbtools");
		setting("autoUpdate", "true");
		setting("url", PlatformServer.base());
	}

	/**
	 * Waits for a fresh answer only if answer is null on entry; a second call must reset it first,
	 * or waitFor returns at once with the old value.
	 */
	private String check(Activity activity) throws InterruptedException {
		Beldelin.checkUpdate(activity, (code, msg) -> answer.set(code + ":" + msg));
		waitFor(() -> answer.get() != null);
		return answer.get();
	}

	@Test
	public void initChecksForAnUpdateOnlyWhenAutoUpdateIsOn() throws Exception {
		// Baseline, because the server still holds update requests from earlier tests.
		int before = PlatformServer.requests("/api/update").size();
		startSdk();
		// startSdk's automatic check adds exactly one /api/update request, and that request
		// carries the package name.
		waitFor(() -> PlatformServer.requests("/api/update").size() == before + 1);
		assertEquals("com.dralavio.obbtools", PlatformServer.requests("/api/update").get(before).get("package"));

		setting("autoUpdate", "false");
		Beldelin.init(Robolectric.buildActivity(Activity.class).setup().get());
		// The pause gives a request time to arrive, so the unchanged count shows that init with
		// autoUpdate off skipped the check.
		Thread.sleep(300);
		assertEquals(before + 1, PlatformServer.requests("/api/update").size());
	}

	@Test
	public void aNewerVersionShowsTheDialogThatOpensItsAddressOrIsSkipped() throws Exception {
		Activity activity = startSdk();
		// Version 1.0.1 is newer than 1.0, so the check shows the dialog instead of answering at
		// once.
		PlatformServer.settings.setProperty("update.last_version", "1.0.1");
		Beldelin.checkUpdate(activity, (code, msg) -> answer.set(code + ":" + msg));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is ready.", shadowOf(dialog).getMessage());

		// The positive button opens update.url in a view intent, closes the dialog and answers 0
		// with "Update dialog closed".
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlatformServer.settings.getProperty("update.url"), view.getDataString());
		assertFalse(dialog.isShowing());
		waitFor(() -> answer.get() != null);
		assertEquals("0:Update dialog closed", answer.get());

		PlatformServer.settings.setProperty("update.last_version", "1.0");
		// Cleared so that check waits for the new answer instead of returning the dialog's answer.
		answer.set(null);
		assertEquals("0:Don't need update", check(activity));
	}

	@Test
	public void aForcedUpdateCannotBeDismissed() throws Exception {
		Activity activity = startSdk();
		// A newer version with force set: the positive click leaves the dialog open, it cannot be
		// cancelled, and no answer is given. The finally block turns force off again for the other
		// tests.
		PlatformServer.settings.setProperty("update.last_version", "2");
		PlatformServer.settings.setProperty("update.force", "true");
		try {
			Beldelin.checkUpdate(activity, (code, msg) -> answer.set(code + ":" + msg));
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(dialog.isShowing());
			assertFalse(shadowOf(dialog).isCancelable());
			assertNull(answer.get());
		} finally {
			PlatformServer.settings.setProperty("update.force", "false");
		}
	}

	@Test
	public void theSameVersionAnswersZeroAndARefusalTwo() throws Exception {
		Activity activity = startSdk();
		assertEquals("0:Don't need update", check(activity));

		// A package the server does not know gives code 2 with a message that starts with "unknown
		// package".
		PlatformServer.settings.setProperty("update.package", "com.other.game");
		answer.set(null);
		assertTrue(check(activity).startsWith("2:unknown package"));
	}

	@Test
	public void failedRequestsFallBackToTheKeptAnswer() throws Exception {
		Activity activity = startSdk();
		// Seeds the kept response under "resp" in prefs "BeldelinUpdater", the same entry startSdk
		// waits on, with last_version 1.0.
		activity.getSharedPreferences("BeldelinUpdater", 0).edit().putString("resp",
				"{\"retcode\":0,\"retmsg\":\"ok\",\"data\":{\"last_version\":\"1.0\",\"force_update\":false,\"update_type\":1,\"update_url\":\"u\",\"update_notice\":\"kept\"}}").commit();
		// A local address the request cannot reach, so the check has to fall back to the kept
		// response.
		setting("url", "http://127.0.0.1:9");
		assertEquals("0:Don't need update", check(activity));

		// With an empty kept response there is nothing to parse, and the answer is code 2 with a
		// message starting with ":JSONException".
		activity.getSharedPreferences("BeldelinUpdater", 0).edit().putString("resp", "").commit();
		answer.set(null);
		assertTrue(check(activity).startsWith("2::JSONException"));
	}
}
