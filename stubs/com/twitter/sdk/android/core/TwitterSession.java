package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): an authorized user and its token.
 */
public class TwitterSession {

	private final TwitterAuthToken authToken;

	public TwitterSession(TwitterAuthToken authToken) {
		this.authToken = authToken;
	}

	public TwitterAuthToken getAuthToken() {
		return authToken;
	}
}
