package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the expansion-file downloader library: what a client tells the download service.
 */
public interface IDownloaderService {

	void onClientUpdated(Messenger clientMessenger);
}
