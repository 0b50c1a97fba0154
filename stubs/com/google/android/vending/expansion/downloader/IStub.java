package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * Stand-in for the expansion-file downloader library: the client's end of the connection.
 */
public interface IStub {

	Messenger getMessenger();

	void connect(Context c);

	void disconnect(Context c);
}
