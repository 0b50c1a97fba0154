/*
 * Fetches the picture and shows the notification in one step, on whichever thread runs it. The
 * decoded picture, or null when the download or the decoding fails, is stored in the shared
 * BeldelinNoticeUtil.bigIcon just before showNewNotification is called with the text, intent and
 * title.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a notification's picture as its large icon, then shows the notification; a failed
 * download shows it without the picture.
 */
final class PicDownloadTask implements Runnable {

	private final String url;
	private final Context context;
	private final String text;
	private final Intent intent;
	private final String title;

	PicDownloadTask(String url, Context context, String text, Intent intent, String title) {
		this.url = url;
		this.context = context;
		this.text = text;
		this.intent = intent;
		this.title = title;
	}

	@Override
	public void run() {
		Bitmap picture = null;
		try {
			InputStream is = new URL(url).openStream();
			picture = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinNoticeUtil", "picture:" + e.getMessage());
		}
		BeldelinNoticeUtil.bigIcon = picture;
		BeldelinNoticeUtil.showNewNotification(context, text, intent, title);
	}
}
