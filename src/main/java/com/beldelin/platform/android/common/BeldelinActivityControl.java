package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A piece of the SDK that runs inside BeldelinActivity: the activity calls these hooks.
 */
public abstract class BeldelinActivityControl {

	/** The host activity, set before onCreate. */
	public Activity activity;

	/**
	 * Opens the host activity, which runs this control.
	 */
	public void start(Context context) {
		BeldelinActivity.pending = this;
		Intent intent = new Intent(context, BeldelinActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
