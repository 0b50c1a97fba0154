package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (sign-in): keeps the session of the last authorization.
 */
public class SessionManager<T> {

	private volatile T activeSession;

	public T getActiveSession() {
		return activeSession;
	}

	public void setActiveSession(T session) {
		activeSession = session;
	}
}
