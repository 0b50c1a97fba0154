/*
 * Tests the image upload flow. An ImgUploader started from the game activity launches a
 * BeldelinActivity host; the host asks for storage permission, opens a gallery pick and posts the
 * picked file to PlatformServer's /upload, then hands the response to onComplete. Gallery plays
 * the gallery and resolves every picked URI to one file path. Each test starts the SDK and the
 * uploader in @Before, then builds the host with host() and drives permission and pick results
 * through Robolectric shadows. The outcomes are the upload response, a -2 answer for a refused
 * permission and a -3 answer for a pick that is cancelled or finds no image, and the host finishes
 * in each case.
 */
package com.beldelin.platform.android.common;

import static com.beldelin.platform.android.TestSupport.startSdk;
import static com.beldelin.platform.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldelin.stub.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImgUploaderTest {

	/** Plays the gallery: every picked image is the file that the test wrote. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance itself and the test sets the
		 * path from outside; null makes query return no rows.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// addRow needs one value per projection column, so the row fits the one-column query
			// this provider expects.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null) {
				cursor.addRow(new Object[] {path});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a PNG image.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Holds the string given to onComplete, or null until it is called.
	 */
	private final AtomicReference<String> answer = new AtomicReference<String>();
	private Activity game;

	@Before
	public void start() throws Exception {
		game = startSdk();
		// The anonymous subclass records the response; start(game) makes the game activity launch
		// the host.
		new ImgUploader(PlatformServer.base() + "/upload") {
			@Override
			public void onComplete(String response) {
				answer.set(response);
			}
		}.start(game);
	}

	private Activity host() {
		// getNextStartedActivity consumes the recorded intent, so host() can be called only once
		// per test.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(BeldelinActivity.class.getName(), started.getComponent().getClassName());
		// setup() takes the host through create, start and resume, which is where it asks for
		// permission or starts the pick.
		return Robolectric.buildActivity(BeldelinActivity.class, started).setup().get();
	}

	@Test
	public void thePickedImageIsUploaded() throws Exception {
		// A five-byte file, so the server response should report name shot.png and size 5.
		File image = new File(game.getCacheDir(), "shot.png");
		FileOutputStream fos = new FileOutputStream(image);
		fos.write(new byte[] {1, 2, 3, 4, 5});
		fos.close();
		Gallery.path = image.getPath();
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		// Granting the permission before the host starts lets it go straight to the pick without a
		// permission request.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Activity host = host();
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// RESULT_OK with a URI that Gallery resolves to the written file, which starts the upload.
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
		waitFor(() -> answer.get() != null);
		assertTrue(answer.get(), answer.get().contains("\"name\":\"shot.png\",\"size\":\"5\""));
		assertTrue(host.isFinishing());
	}

	@Test
	public void aPickThatFindsNoImageAnswersMinusThree() {
		Gallery.path = null;
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity host = host();
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/2")));
		// No rows means no image, and the -3 answer arrives without waiting.
		assertTrue(answer.get().startsWith("{retcode:-3,"));
		assertTrue(host.isFinishing());
	}

	@Test
	public void aRefusedPermissionAnswersMinusTwo() {
		Activity host = host();
		// Without the permission, the host asks for it with request code 1002; denying it gives
		// -2.
		assertEquals(1002, shadowOf(host).getLastRequestedPermission().requestCode);
		host.onRequestPermissionsResult(1002, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(answer.get().startsWith("{retcode:-2,"));
		assertTrue(host.isFinishing());
	}

	@Test
	public void aCancelledPickAnswersMinusThree() {
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity host = host();
		// A cancelled pick with no data intent answers -3 as well.
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(answer.get().startsWith("{retcode:-3,"));
		assertTrue(host.isFinishing());
	}
}
