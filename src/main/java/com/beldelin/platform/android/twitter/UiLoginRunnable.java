/*
 * Builds a dialog whose title is the kept entity's user name, followed by the read row and one OK
 * button; it must run on the UI thread because it creates views and shows a dialog. The read row's
 * listener writes its state into allowed, and the button acts only while allowed is true. It then
 * dismisses the dialog and reports code 0 with sdk.entity.
 */
package com.beldelin.platform.android.twitter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.platform.widget.BeldelinViewUtils;

/**
 * The further step for a user whose status is 8 or 9: a dialog with the read row whose button
 * hands the kept entity to the listener once the row allows it.
 */
final class UiLoginRunnable implements Runnable {

    final TwitterSdk sdk;
    final Activity activity;
    final Beldelin.LoginListener listener;
    /**
     * Starts false, so the button does nothing until the read row reports true; a later false
     * report blocks the button again.
     */
    private boolean allowed = false;

    UiLoginRunnable(TwitterSdk sdk, Activity activity, Beldelin.LoginListener listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        BeldelinViewUtils utils = new BeldelinViewUtils(activity);
        final BeldelinDialog dialog = new BeldelinDialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(utils.createTitleLayout(sdk.entity.getUname()));
        content.addView(utils.createReadLayout(new BeldelinViewUtils.StateChangeLintener() {
            @Override
            public void onStateChanged(boolean state) {
                allowed = state;
            }
        }));
        LinearLayout button = utils.createSingleBtnLayout(activity.getString(android.R.string.ok));
        button.findViewWithTag(BeldelinViewUtils.BUTTON_TAG).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowed) {
                    dialog.dismiss();
                    listener.onComplete(0, "success", sdk.entity);
                }
            }
        });
        content.addView(button);
        // Not cancelable, so the back key cannot close the dialog and the button is the only way
        // out; the listener hears nothing until the read row allows it.
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }
}
