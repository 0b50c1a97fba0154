/*
 * Only afterTextChanged acts: after each edit it sets the button VISIBLE for any non-empty text
 * and GONE, taking no layout space, for empty text; the other two hooks do nothing.
 */
package com.beldelin.platform.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the field has text.
 */
final class ClearButtonTextWatcher implements TextWatcher {

    private final View clearButton;

    ClearButtonTextWatcher(BeldelinViewUtils utils, View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
