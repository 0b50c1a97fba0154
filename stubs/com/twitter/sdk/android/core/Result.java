package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): the value a call succeeded with.
 */
public class Result<T> {

	public final T data;

	public Result(T data) {
		this.data = data;
	}
}
