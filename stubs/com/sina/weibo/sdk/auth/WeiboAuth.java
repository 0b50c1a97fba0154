package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK (sign-in): asks the Weibo app to authorize the app key; the app
 * answers through onActivityResult with the token's values, an "error", or a cancel.
 */
public class WeiboAuth {

	static final int REQUEST_CODE = 32973;
	private final Activity activity;
	private final String appKey;
	private WeiboAuthListener listener;

	public WeiboAuth(Activity activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent("com.sina.weibo.AUTHORIZE").setPackage("com.sina.weibo").putExtra("appKey", appKey), REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		WeiboAuthListener pending = listener;
		if (requestCode != REQUEST_CODE || pending == null) {
			return;
		}
		listener = null;
		if (resultCode != Activity.RESULT_OK) {
			pending.onCancel();
		} else if (data != null && data.hasExtra("error")) {
			pending.onWeiboException(new WeiboException(data.getStringExtra("error")));
		} else {
			pending.onComplete(data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
		}
	}
}
