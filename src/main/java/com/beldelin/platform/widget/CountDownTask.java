/*
 * start sets utils.counting and posts the first tick. Each tick with remaining above zero shows
 * that number with an "s" suffix, decrements it and reposts itself a second later. For a count of
 * 3, the view shows 3s, 2s and 1s; the fourth tick clears the text, resets counting and calls the
 * listener if one is set. A count of 0 or less finishes on the first tick.
 */
package com.beldelin.platform.widget;

/**
 * Counts down once a second in countDownView while counting, then calls onCountFinish, all on
 * the main thread.
 */
final class CountDownTask implements Runnable {

    private final BeldelinViewUtils utils;
    private final BeldelinViewUtils.CountFinishedListener listener;
    private int remaining;

    CountDownTask(BeldelinViewUtils utils, int count, BeldelinViewUtils.CountFinishedListener listener) {
        this.utils = utils;
        this.remaining = count;
        this.listener = listener;
    }

    void start() {
        utils.counting = true;
        utils.handler.post(this);
    }

    @Override
    public void run() {
        if (remaining > 0) {
            utils.countDownView.setText(remaining + "s");
            remaining--;
            utils.handler.postDelayed(this, 1000);
        } else {
            utils.counting = false;
            utils.countDownView.setText("");
            if (listener != null) {
                listener.onCountFinish();
            }
        }
    }
}
