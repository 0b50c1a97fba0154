/*
 * Each click opens a new picker through the static BeldelinViewUtils.showPhoneCodeDialog with this
 * listener's utils; the string passed to onSelect replaces the label's whole text.
 */
package com.beldelin.platform.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Opens the phone code picker; the pick becomes the label's text.
 */
final class CountryCodeClickListener implements View.OnClickListener {

    private final BeldelinViewUtils utils;
    private final TextView label;

    CountryCodeClickListener(BeldelinViewUtils utils, TextView label) {
        this.utils = utils;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        BeldelinViewUtils.showPhoneCodeDialog(utils, new BeldelinViewUtils.LocationSelectListener() {
            @Override
            public void onSelect(String text) {
                label.setText(text);
            }
        });
    }
}
