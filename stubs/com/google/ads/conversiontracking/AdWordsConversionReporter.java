package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AdWords conversion reporter (ads): keeps and logs each conversion as
 * {id, label, value, repeatable}.
 */
public class AdWordsConversionReporter {

	public static final List<String[]> conversions = new ArrayList<String[]>();

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		conversions.add(new String[] {conversionId, label, value, String.valueOf(isRepeatable)});
		Log.d("AdWordsStandIn", "conversion " + conversionId + " " + label + " " + value);
	}
}
