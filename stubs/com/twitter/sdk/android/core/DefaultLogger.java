package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): the log level that the SDK logs at.
 */
public class DefaultLogger {

	public DefaultLogger(int level) {
	}
}
