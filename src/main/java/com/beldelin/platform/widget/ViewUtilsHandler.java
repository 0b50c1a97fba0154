package com.beldelin.platform.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that the countdowns of BeldelinViewUtils tick through.
 */
final class ViewUtilsHandler extends Handler {

    final BeldelinViewUtils utils;

    ViewUtilsHandler(BeldelinViewUtils utils) {
        super(Looper.getMainLooper());
        this.utils = utils;
    }
}
