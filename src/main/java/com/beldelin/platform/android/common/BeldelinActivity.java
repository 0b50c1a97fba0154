/*
 * Hands a control from BeldelinActivityControl.start to the next BeldelinActivity through the
 * static pending field. onCreate takes the control and clears the field, so a later activity
 * cannot pick up the same one. An activity created with nothing pending finishes at once, and
 * results or permission answers that arrive without a control are ignored.
 */
package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK's host activity: runs the control that was started last and forwards activity results
 * and permission answers to it.
 */
public class BeldelinActivity extends Activity {

	static BeldelinActivityControl pending;
	private BeldelinActivityControl control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = pending;
		pending = null;
		if (control == null) {
			finish();
			return;
		}
		// Set before the control's onCreate so that the hook can already use activity.
		control.activity = this;
		control.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (control != null) {
			control.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (control != null) {
			control.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
