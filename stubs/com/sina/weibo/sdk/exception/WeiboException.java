package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK (sign-in): a failed authorization.
 */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
