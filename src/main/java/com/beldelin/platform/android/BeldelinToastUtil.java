package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's one progress dialog. Both calls may come from any thread; the work runs on the main
 * thread through handler.
 */
public class BeldelinToastUtil {

	public static final Handler handler = new Handler(Looper.getMainLooper());
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(final Context context, final String title, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				try {
					progressDialog = ProgressDialog.show(context, title, message, true, false);
				} catch (Exception e) {
					BeldelinUtil.logd("BeldelinToastUtil", "showProgressDialog:" + e.getMessage());
				}
			}
		});
	}

	public static void hideProgressDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
