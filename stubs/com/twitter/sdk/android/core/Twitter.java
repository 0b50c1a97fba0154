package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): the SDK's start and its configuration.
 */
public class Twitter {

	private static Twitter instance;
	private final TwitterConfig config;

	private Twitter(TwitterConfig config) {
		this.config = config;
	}

	public static void initialize(TwitterConfig config) {
		instance = new Twitter(config);
	}

	public static Twitter getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Must initialize Twitter before using getInstance()");
		}
		return instance;
	}

	public TwitterAuthConfig getTwitterAuthConfig() {
		return config.authConfig;
	}
}
