/*
 * Setting empty text fires the field's text watchers, so a ClearButtonTextWatcher on the same
 * field then hides its clear button.
 */
package com.beldelin.platform.widget;

import android.view.View;
import android.widget.EditText;

/**
 * Empties the field.
 */
final class ClearTextClickListener implements View.OnClickListener {

    private final EditText editText;

    ClearTextClickListener(BeldelinViewUtils utils, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
