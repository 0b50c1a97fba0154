package com.beldelin.platform.widget;

import android.widget.TextView;

/**
 * Counts down on the code button once a second, then gives back its tag as text, its
 * clickability and lock = false.
 */
final class RefreshCodeTask implements Runnable {

    private static final int SECONDS = 60;
    private final BeldelinViewUtils utils;
    private final TextView codeBtn;
    private final String tag;
    private int remaining = SECONDS;

    RefreshCodeTask(BeldelinViewUtils utils, TextView codeBtn, String tag) {
        this.utils = utils;
        this.codeBtn = codeBtn;
        this.tag = tag;
    }

    void start() {
        utils.handler.post(this);
    }

    @Override
    public void run() {
        if (remaining > 0) {
            codeBtn.setText(remaining + "s");
            remaining--;
            utils.handler.postDelayed(this, 1000);
        } else {
            codeBtn.setText(tag);
            codeBtn.setClickable(true);
            utils.lock = false;
        }
    }
}
