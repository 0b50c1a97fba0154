package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a push message: its data pairs.
 */
public class RemoteMessage {

	private final Map<String, String> data;

	/**
	 * Takes a map here, unlike Firebase's constructor, which takes a Bundle.
	 */
	public RemoteMessage(Map<String, String> data) {
		this.data = Collections.unmodifiableMap(new LinkedHashMap<String, String>(data));
	}

	public Map<String, String> getData() {
		return data;
	}
}
