package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the expansion-file downloader library: the expansion file's name and save path,
 * and the speed text.
 */
public class Helpers {

	/** For example "main.3.com.example.game.obb". */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** The file's path in the app's obb folder, Android/obb/<package> on external storage. */
	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + File.separator + fileName;
	}

	/** Bytes per millisecond as kilobytes per second with two decimals. */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}
}
