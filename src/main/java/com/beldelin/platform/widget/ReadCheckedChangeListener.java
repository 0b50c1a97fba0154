/*
 * Forwards every change of the box's checked state, true or false, straight to the listener; with
 * a null listener, changes are ignored.
 */
package com.beldelin.platform.widget;

import android.widget.CompoundButton;

/**
 * Tells the listener whether the read box is checked.
 */
final class ReadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final BeldelinViewUtils.StateChangeLintener listener;

    ReadCheckedChangeListener(BeldelinViewUtils utils, BeldelinViewUtils.StateChangeLintener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onStateChanged(isChecked);
        }
    }
}
