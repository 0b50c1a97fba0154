/*
 * Checks the platform's third-party login result before it reaches the caller's listener. A
 * successful response whose entity has user status 8 or 9 is stored on the shared TwitterSdk and
 * handed to a UiLoginRunnable on the activity's UI thread. Every other result, failures included,
 * goes straight to the wrapped listener unchanged.
 */
package com.beldelin.platform.android.twitter;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

final class StatusCheckListener implements Beldelin.LoginListener {

    final TwitterSdk sdk;
    final Activity activity;
    final Beldelin.LoginListener listener;

    StatusCheckListener(TwitterSdk sdk, Activity activity, Beldelin.LoginListener listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onComplete(int respCode, String message, BeldelinEntity entity) {
        BeldelinUtil.logd("beldelin.TwitterSdk", "user_status " + (entity == null ? "" : entity.getUserStatus()));
        if (0 == respCode && (8 == entity.getUserStatus() || 9 == entity.getUserStatus())) {
            this.sdk.entity = entity;
            this.activity.runOnUiThread(new UiLoginRunnable(this.sdk, this.activity, this.listener));
        } else {
            this.listener.onComplete(respCode, message, entity);
        }
    }
}
