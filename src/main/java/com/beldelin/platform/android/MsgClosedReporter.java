/*
 * Once started, builds the push data from the given text with status "3" and reports it on this
 * thread; calling run directly would block the caller instead.
 */
package com.beldelin.platform.android;

import android.content.Context;

/**
 * Reports a push message closed (status "3").
 */
final class MsgClosedReporter extends Thread {

	private final Context context;
	private final String data;

	MsgClosedReporter(Context context, String data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public void run() {
		BeldelinNoticeUtil.reportMsg(context, BeldelinNoticeUtil.getPushData(context, data, "3"));
	}
}
