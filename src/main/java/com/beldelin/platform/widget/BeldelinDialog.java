package com.beldelin.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The SDK's plain dialog: no title bar, content set by the caller.
 */
public class BeldelinDialog extends Dialog {

    public BeldelinDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
