/*
 * The clicked position indexes phonecodes directly, so the array must list codes in the same order
 * as the picker's rows; for example, position 2 hands on phonecodes[2]. Without a listener the
 * pick is dropped, but the dialog is dismissed either way.
 */
package com.beldelin.platform.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the picked phone code to the listener and closes the picker.
 */
final class PhoneCodeItemClickListener implements AdapterView.OnItemClickListener {

    private final BeldelinViewUtils.LocationSelectListener listener;
    private final String[] phonecodes;
    private final Dialog dialog;

    PhoneCodeItemClickListener(BeldelinViewUtils utils, BeldelinViewUtils.LocationSelectListener listener, String[] phonecodes, Dialog dialog) {
        this.listener = listener;
        this.phonecodes = phonecodes;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelect(phonecodes[position]);
        }
        dialog.dismiss();
    }
}
