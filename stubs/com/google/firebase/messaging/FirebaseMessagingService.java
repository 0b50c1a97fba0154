package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push service's base: the push service hands each message to
 * onMessageReceived.
 */
public abstract class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
