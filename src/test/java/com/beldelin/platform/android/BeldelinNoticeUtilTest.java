/*
 * Robolectric tests for BeldelinNoticeUtil and BeldelinMessagingService. Each test starts the SDK
 * through TestSupport.startSdk and reads shown notifications through a shadow NotificationManager.
 * Platform requests are checked through PlatformServer, which records the parameters of each
 * request per path. Background work is awaited with waitFor, while the absence of a request is
 * checked after a fixed sleep.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.stub.PlatformServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class BeldelinNoticeUtilTest {

	private Activity activity;
	/**
	 * size() and getAllNotifications() on this shadow count and return the notifications currently
	 * posted.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void start() throws Exception {
		activity = startSdk();
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Reads back the intent wrapped in the notification's content PendingIntent, which is the
	 * intent a tap would send.
	 */
	private static Intent contentIntent(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/**
	 * Six showNotification calls leave four notifications, and one more with empty text keeps the
	 * count at four. After clearing, 101 showNewNotification calls leave 99.
	 */
	@Test
	public void showNotificationKeepsFourAndShowNewNotificationNinetyNine() {
		for (int i = 0; i < 6; i++) {
			BeldelinNoticeUtil.showNotification(activity, "text " + i, new Intent(), "title");
		}
		assertEquals(4, notifications.size());
		assertEquals("title", notifications.getAllNotifications().get(3).extras.getString(Notification.EXTRA_TITLE));
		// The channel named by the notification must exist on the manager, as Android O and later
		// require for a notification to show.
		assertNotNull(((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notifications.getAllNotifications().get(3).getChannelId()));
		BeldelinNoticeUtil.showNotification(activity, "", new Intent(), "title");
		assertEquals(4, notifications.size());

		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		for (int i = 0; i < 101; i++) {
			BeldelinNoticeUtil.showNewNotification(activity, "text " + i, new Intent(), "title");
		}
		assertEquals(99, notifications.size());
	}

	/**
	 * With a link, the content intent is ACTION_VIEW on that address with CLEAR_TOP, and it
	 * carries ext and batchId from the bundle but no appEvent, since the bundle had none. With an
	 * empty link, the intent targets this app's own package.
	 */
	@Test
	public void aPushOpensItsLinkOrTheLauncherWithItsExtras() {
		Bundle bundle = new Bundle();
		bundle.putString("ext", "gift=1");
		bundle.putString("batchId", "7");
		BeldelinNoticeUtil.showNotification(activity, "Sale today", "http://127.0.0.1/sale", "Shop", bundle);
		Intent link = contentIntent(notifications.getAllNotifications().get(0));
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/sale", link.getDataString());
		assertEquals("gift=1", link.getStringExtra("ext"));
		assertEquals("7", link.getStringExtra("batchId"));
		assertFalse(link.hasExtra("appEvent"));
		assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		BeldelinNoticeUtil.showNotification(activity, "Come back", "", "Game", null);
		Intent launcher = contentIntent(notifications.getAllNotifications().get(1));
		assertEquals(activity.getPackageName(), launcher.getPackage());
		// The entry read at index 1 must carry no batchId, even though this launcher push was
		// given the bundle.
		BeldelinNoticeUtil.showNotification(activity, "Come back again", "", "Game", bundle);
		assertFalse(contentIntent(notifications.getAllNotifications().get(1)).hasExtra("batchId"));
	}

	@Test
	public void aPushWithAPictureShowsItAsTheLargeIcon() throws Exception {
		// Writes a small PNG, given inline as Base64, into the cache dir; its file URI is passed
		// below as attachPath.
		File picture = new File(activity.getCacheDir(), "pic.png");
		FileOutputStream fos = new FileOutputStream(picture);
		fos.write(java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC"));
		fos.close();
		Bundle bundle = new Bundle();
		bundle.putString("attachPath", picture.toURI().toString());
		BeldelinNoticeUtil.showNotification(activity, "New hero", "", "Heroes", bundle);
		// The picture is loaded off the main thread, so the test waits until the notification is
		// posted.
		waitFor(() -> notifications.size() == 1);
		assertNotNull(notifications.getAllNotifications().get(0).getLargeIcon());
	}

	/**
	 * getPushData parses the "{key=value, ...}" text. batch_id becomes batchId and app_event
	 * becomes appEvent, an ext value holding '=' yields no ext entry, t holds the string "null",
	 * and pid and package are added from the SDK.
	 */
	@Test
	public void getPushDataReadsTheMapTextAndReportsReachThePlatform() throws Exception {
		Bundle data = BeldelinNoticeUtil.getPushData(activity, "{batch_id=7, sign=s1, ext=a=b, app_event=open}", "2");
		assertEquals("7", data.getString("batchId"));
		assertEquals("s1", data.getString("sign"));
		assertEquals("open", data.getString("appEvent"));
		assertNull(data.getString("ext"));
		assertEquals("null", data.getString("t"));
		assertEquals("1001", data.getString("pid"));
		assertEquals(activity.getPackageName(), data.getString("package"));

		// Counted first so that the checks below see only the two reports sent here.
		int before = PlatformServer.requests("/push/report").size();
		BeldelinNoticeUtil.reportMsgOpened(activity, "{batch_id=8}");
		BeldelinNoticeUtil.reportMsgClosed(activity, "{batch_id=9}");
		waitFor(() -> PlatformServer.requests("/push/report").size() == before + 2);
		for (Map<String, String> report : PlatformServer.requests("/push/report").subList(before, before + 2)) {
			// The two reports may arrive in either order, so the expected status is picked by
			// batchId: 8 (opened) expects 2 and 9 (closed) expects 3.
			assertEquals("8".equals(report.get("batchId")) ? "2" : "3", report.get("status"));
			assertEquals("1", report.get("deviceType"));
		}
	}

	/**
	 * One incoming message does three things: the game listener gets the title, message and ext; a
	 * report with status 1 and the batch id is sent; and a notification shows the message with ext
	 * on its content intent.
	 */
	@Test
	public void aReceivedMessageIsReportedShownAndHandedToTheGame() throws Exception {
		AtomicReference<String> received = new AtomicReference<String>();
		BeldelinNoticeUtil.setOnMessageRecived((title, text, ext) -> received.set(title + "|" + text + "|" + ext));
		int before = PlatformServer.requests("/push/report").size();
		Map<String, String> data = new HashMap<String, String>();
		data.put("batch_id", "11");
		data.put("title", "Event");
		data.put("message", "Double gold");
		data.put("ext", "gold");
		Robolectric.buildService(BeldelinMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

		assertEquals("Event|Double gold|gold", received.get());
		// Read without waiting, so the test expects the report to be recorded by the time
		// onMessageReceived returns.
		Map<String, String> report = PlatformServer.requests("/push/report").get(before);
		assertEquals("1", report.get("status"));
		assertEquals("11", report.get("batchId"));
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("Double gold", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("gold", contentIntent(shown).getStringExtra("ext"));
		// The listener is static, so it is cleared to keep it from firing in other tests.
		BeldelinNoticeUtil.setOnMessageRecived(null);
	}

	/**
	 * With the user prefs cleared, track sends nothing. initPush stores a pid, the Firebase token
	 * as devicetoken and the track address, and it registers the token. After that, track sends
	 * only calls with a non-empty task id, and it sends nothing once pid is blank.
	 */
	@Test
	public void initPushRegistersTheTokenAndTrackSendsTasks() throws Exception {
		activity.getSharedPreferences("BeldelinUser", 0).edit().clear().commit();
		int tracks = PlatformServer.requests("/push/track").size();
		// Sent before initPush, while pid and track_url are empty; the expected total of tracks +
		// 1 below shows that it produced no request.
		BeldelinNoticeUtil.track(activity, "open", "task1");

		BeldelinNoticeUtil.initPush(activity);
		waitFor(() -> !BeldelinUtil.readPrefs(activity, "BeldelinUser", "pid").isEmpty());
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(token, BeldelinUtil.readPrefs(activity, "BeldelinUser", "devicetoken"));
		List<Map<String, String>> registered = PlatformServer.requests("/push/register");
		assertEquals(token, registered.get(registered.size() - 1).get("token"));
		assertEquals(PlatformServer.base() + "/push/track", BeldelinUtil.readPrefs(activity, "BeldelinUser", "track_url"));

		BeldelinNoticeUtil.track(activity, "open", "");
		// Only task2 is sent: the empty task id just before it is skipped, as the waitFor on
		// tracks + 1 and the taskId check confirm.
		BeldelinNoticeUtil.track(activity, "open", "task2");
		waitFor(() -> PlatformServer.requests("/push/track").size() == tracks + 1);
		Map<String, String> sent = PlatformServer.requests("/push/track").get(tracks);
		assertEquals("task2", sent.get("taskId"));
		assertEquals("1001", sent.get("productId"));

		activity.getSharedPreferences("BeldelinUser", 0).edit().putString("pid", "").commit();
		BeldelinNoticeUtil.track(activity, "open", "task3");
		// A missing request cannot be waited for, so the test sleeps briefly and then checks that
		// the count did not grow.
		Thread.sleep(200);
		assertEquals(tracks + 1, PlatformServer.requests("/push/track").size());
	}

	/**
	 * getNotice answers through its callback with code 0 and data holding the notice text that
	 * PlatformServer returns.
	 */
	@Test
	public void getNoticeAnswersThePlatformsNotice() throws Exception {
		AtomicReference<String> notice = new AtomicReference<String>();
		BeldelinNoticeUtil.getNotice(activity, (code, msg, data) -> notice.set(code + "|" + data));
		waitFor(() -> notice.get() != null);
		assertTrue(notice.get(), notice.get().startsWith("0|") && notice.get().contains("The servers restart at 04:00."));
	}

	@Test
	public void notificationSettingIsReadFromAppOpsAndOpensTheAppsSettings() {
		assertTrue(BeldelinNoticeUtil.isNotificationEnabled(activity));
		// Setting the app op passed here to MODE_IGNORED for this app's uid and package makes
		// isNotificationEnabled return false.
		shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(11, activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertFalse(BeldelinNoticeUtil.isNotificationEnabled(activity));

		// goToAppSetting starts the system's application details screen with a package: URI for
		// this app.
		BeldelinNoticeUtil.goToAppSetting(activity);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
	}
}
