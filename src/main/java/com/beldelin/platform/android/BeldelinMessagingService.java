package com.beldelin.platform.android;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages: reports each one received (status "1"), shows it as a notification and
 * hands it to the game's PushCallback. Runs off the main thread.
 */
public class BeldelinMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Map<String, String> data = message.getData();
		Bundle bundle = BeldelinNoticeUtil.getPushData(this, String.valueOf(data), "1");
		BeldelinNoticeUtil.reportMsg(this, bundle);
		bundle.putString("attachPath", data.get("attach_path"));
		BeldelinNoticeUtil.showNotification(this, data.get("message"), data.get("link"), data.get("title"), bundle);
		if (BeldelinNoticeUtil.callback != null) {
			BeldelinNoticeUtil.callback.onMessageRecived(data.get("title"), data.get("message"), data.get("ext"));
		}
	}
}
