/*
 * Below Android M nothing is requested and no answer comes back; from M on, the answer reaches
 * onRequestPermissionsResult with code 1002.
 */
package com.beldelin.platform.android.common;

import android.app.Activity;
import android.os.Build;

/**
 * Asks for runtime permissions under request code 1002.
 */
public class CompatUtil {

	public static void requestPermissions(Activity activity, String[] permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.requestPermissions(permissions, 1002);
		}
	}
}
