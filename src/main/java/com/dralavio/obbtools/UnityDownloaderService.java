package com.dralavio.obbtools;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The download service of the OBB screen. It holds no licence key.
 */
public class UnityDownloaderService extends DownloaderService {
}
