package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): a failed call.
 */
public class TwitterException extends RuntimeException {

	public TwitterException(String message) {
		super(message);
	}
}
