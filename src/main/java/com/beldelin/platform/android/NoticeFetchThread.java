/*
 * Sends a GET with the product id and language to the notice address and calls the listener on
 * this thread. The data field is passed as text, or "" when absent. Any failure, including a
 * missing retcode, gives code -10 and the exception's message.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Fetches the platform's notice and hands retcode, retmsg and the notice data to the listener.
 */
final class NoticeFetchThread extends Thread {

	private final BeldelinNoticeUtil.GetNoticeListener listener;

	NoticeFetchThread(BeldelinNoticeUtil.GetNoticeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		params.putString("pid", Beldelin.getProductId());
		params.putString("lang", Beldelin.getLang());
		try {
			JSONObject json = BeldelinUtil.parseJson(BeldelinUtil.openUrl(BeldelinConf.getConf().getApiConf().getNoticeUrl(), "GET", params, ""));
			listener.onComplete(json.getInt("retcode"), json.optString("retmsg"), json.optString("data"));
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinNoticeUtil", "getNotice:" + e.getMessage());
			listener.onComplete(-10, String.valueOf(e.getMessage()), "");
		}
	}
}
