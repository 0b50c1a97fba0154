/*
 * Reaches the original listener through callback.control.loginListener, which WeiboControl.login
 * sets before the control starts, and passes code, message and entity on unchanged.
 */
package com.beldelin.platform.android.weibo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Hands the platform's login answer to the control's listener.
 */
final class WeiboLoginListener implements Beldelin.LoginListener {

    final WeiboAuthCallback callback;

    WeiboLoginListener(WeiboAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int respCode, String message, BeldelinEntity entity) {
        callback.control.loginListener.onComplete(respCode, message, entity);
    }
}
