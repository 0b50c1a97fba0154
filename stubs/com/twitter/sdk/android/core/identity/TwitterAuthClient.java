package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for the Twitter SDK (sign-in): authorization through the Twitter app. The app
 * answers through onActivityResult with the user's token and secret.
 */
public class TwitterAuthClient {

	static final int REQUEST_CODE = 3140;
	private Callback<TwitterSession> pending;

	/**
	 * Only starts the Twitter app, with no web sign-in to fall back on, unlike the Twitter SDK,
	 * which falls back to a web page when the app is missing.
	 */
	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		pending = callback;
		Intent intent = new Intent("com.twitter.android.AUTHORIZE").setPackage("com.twitter.android")
				.putExtra("consumer_key", Twitter.getInstance().getTwitterAuthConfig().getConsumerKey());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void cancelAuthorize() {
		pending = null;
	}

	public int getRequestCode() {
		return REQUEST_CODE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback<TwitterSession> callback = pending;
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		pending = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
			TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret")));
			TwitterCore.getInstance().getSessionManager().setActiveSession(session);
			callback.success(new Result<TwitterSession>(session));
		} else {
			callback.failure(new TwitterException("Authorization failed, request was canceled."));
		}
	}
}
