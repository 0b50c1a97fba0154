package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): the app's consumer key and secret.
 */
public class TwitterAuthConfig {

	private final String consumerKey;

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerKey() {
		return consumerKey;
	}
}
