package com.beldelin.platform.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the button while it is touched; the touch still reaches its click listener.
 */
final class ButtonTouchListener implements View.OnTouchListener {

    private final View button;

    ButtonTouchListener(BeldelinViewUtils utils, View button) {
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            button.setAlpha(1f);
        }
        return false;
    }
}
