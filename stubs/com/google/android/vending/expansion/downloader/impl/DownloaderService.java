package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;

/**
 * Stand-in for the expansion-file downloader library: the download service. A client connects
 * through a Messenger; before any download the licence is checked, and the check stands in for
 * the licence server, which always refuses: the client is sent STATE_FAILED_UNLICENSED.
 */
public class DownloaderService extends Service {

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE && msg.replyTo != null) {
				int state = checkLicense() ? 0 : IDownloaderClient.STATE_FAILED_UNLICENSED;
				try {
					msg.replyTo.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
				} catch (RemoteException e) {
					Log.e("LVLDL", "client gone", e);
				}
			}
		}
	});

	/** Starts the service unless the main expansion file of this version is in place. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		if (new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, versionCode))).exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(new Intent(context, serviceClass).putExtra("EPI", notificationClient));
		return LVL_CHECK_REQUIRED;
	}

	/** The licence server's answer: always refused here. */
	protected boolean checkLicense() {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
