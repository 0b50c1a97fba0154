package com.beldelin.platform.android.twitter;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Hides the progress dialog and hands the platform's answer to the login thread's listener.
 */
final class ThirdPartyLoginListener implements Beldelin.LoginListener {

    final ThirdPartyLoginThread thread;

    ThirdPartyLoginListener(ThirdPartyLoginThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onComplete(int respCode, String message, BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        this.thread.listener.onComplete(respCode, message, entity);
    }
}
