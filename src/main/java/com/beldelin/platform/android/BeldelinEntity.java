/*
 * Copies the user fields out of the login answer's data object once. A missing field gives "" for
 * text and 0 for user_status, so no getter returns null.
 */
package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * The user of a login answer.
 */
public class BeldelinEntity {

	private final String uid;
	private final String uname;
	private final String token;
	private final int userStatus;

	BeldelinEntity(JSONObject data) {
		uid = data.optString("uid");
		uname = data.optString("uname");
		token = data.optString("token");
		userStatus = data.optInt("user_status");
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getToken() {
		return token;
	}

	public int getUserStatus() {
		return userStatus;
	}
}
