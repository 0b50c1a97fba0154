package com.beldelin.platform.android.common;

import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Uploads the picked file off the main thread, then on the UI thread hides the progress dialog,
 * finishes the activity and hands the answer to onComplete.
 */
final class UploadTask extends Thread {

	private final ImgUploader uploader;
	private final String path;

	UploadTask(ImgUploader uploader, String path) {
		this.uploader = uploader;
		this.path = path;
	}

	@Override
	public void run() {
		final String response = uploader.uploadFile(path);
		uploader.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeldelinToastUtil.hideProgressDialog();
				uploader.activity.finish();
				uploader.onComplete(response);
			}
		});
	}
}
