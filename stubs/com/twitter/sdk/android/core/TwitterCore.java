package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): holds the session manager.
 */
public class TwitterCore {

	private static final TwitterCore INSTANCE = new TwitterCore();
	private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

	public static TwitterCore getInstance() {
		return INSTANCE;
	}

	public SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}
}
