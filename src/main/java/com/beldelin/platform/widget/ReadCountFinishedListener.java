/*
 * Expects countDownView to share a parent with the read box, with the box as that parent's first
 * child; otherwise the cast fails. When the countdown ends, the countdown view is hidden and the
 * box's checked state at that moment is reported, so a box checked during the count is reported
 * then.
 */
package com.beldelin.platform.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * When the read row's countdown ends, hides it and tells the listener the read box's state.
 */
final class ReadCountFinishedListener implements BeldelinViewUtils.CountFinishedListener {

    private final BeldelinViewUtils utils;
    private final BeldelinViewUtils.StateChangeLintener listener;

    ReadCountFinishedListener(BeldelinViewUtils utils, BeldelinViewUtils.StateChangeLintener listener) {
        this.utils = utils;
        this.listener = listener;
    }

    @Override
    public void onCountFinish() {
        utils.countDownView.setVisibility(View.GONE);
        CompoundButton readBox = (CompoundButton) ((ViewGroup) utils.countDownView.getParent()).getChildAt(0);
        if (listener != null) {
            listener.onStateChanged(readBox.isChecked());
        }
    }
}
