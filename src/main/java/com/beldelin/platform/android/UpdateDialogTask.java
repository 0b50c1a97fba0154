/*
 * Builds and shows the update dialog using the updater's activity. If that activity is missing or
 * finishing, nothing is shown and no callback fires. When force is false, the dialog has a cancel
 * button and can be dismissed, and each dismissal (cancel button, back key or the update button)
 * sends code 0 to the updater's callback. When force is true, there is no cancel button and no
 * dismiss listener, and the update button opens the address without closing the dialog.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shows the update notice. Its button opens the update address. A forced update can't be
 * dismissed; any other can, and then tells the callback.
 */
final class UpdateDialogTask implements Runnable {

	private final BeldelinUpdater updater;
	private final String notice;
	private final boolean force;
	private final int type;
	private final String lastVersion;
	private final String url;

	UpdateDialogTask(BeldelinUpdater updater, String notice, boolean force, int type, String lastVersion, String url) {
		this.updater = updater;
		this.notice = notice;
		this.force = force;
		this.type = type;
		this.lastVersion = lastVersion;
		this.url = url;
	}

	@Override
	public void run() {
		Activity activity = updater.activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		BeldelinUtil.logd(BeldelinUpdater.TAG, "update " + lastVersion + " type:" + type + " force:" + force);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(lastVersion).setMessage(notice)
				.setCancelable(!force).setPositiveButton(android.R.string.ok, null);
		if (!force) {
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					BeldelinUpdater.dispatchCallback(updater, 0, "Update dialog closed");
				}
			});
		}
		// The click listener is set after show() because AlertDialog.getButton returns null before
		// the dialog is shown; the null listener given to the builder only makes the button exist.
		final AlertDialog dialog = builder.show();
		// The button's own listener keeps a forced dialog open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeldelinUpdater.openUrl(updater, url);
				if (!force) {
					dialog.dismiss();
				}
			}
		});
	}
}
