package com.appsflyer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppsFlyer's attribution library (ads): keeps the debug messages pushed to it.
 */
public class DebugLogQueue {

	private static final DebugLogQueue INSTANCE = new DebugLogQueue();
	public final List<String> messages = new ArrayList<String>();

	public static DebugLogQueue getInstance() {
		return INSTANCE;
	}

	public void push(String message) {
		messages.add(message);
	}
}
