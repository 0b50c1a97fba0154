package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK (sign-in): the token that the Weibo app answers with.
 */
public class Oauth2AccessToken {

	private final String uid;
	private final String token;
	private final long expiresAt;

	private Oauth2AccessToken(String uid, String token, long expiresAt) {
		this.uid = uid;
		this.token = token;
		this.expiresAt = expiresAt;
	}

	/** Reads "uid", "access_token" and "expires_in" (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		long expiresIn = 0;
		try {
			expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		} catch (NumberFormatException e) {
			expiresIn = 0;
		}
		return new Oauth2AccessToken(values.getString("uid", ""), values.getString("access_token", ""), System.currentTimeMillis() + expiresIn * 1000);
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}
}
