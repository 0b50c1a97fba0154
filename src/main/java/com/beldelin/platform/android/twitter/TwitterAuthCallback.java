/*
 * Receives the outcome of the native Twitter authorization started by TwitterSdk.login. A failure
 * is reported to the listener at once with code -1, the exception message and no entity. On
 * success, the active session from the session manager is saved on the shared TwitterSdk, not the
 * one carried in the result. A progress dialog is then shown, and a ThirdPartyLoginThread
 * continues the login in the background.
 */
package com.beldelin.platform.android.twitter;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

final class TwitterAuthCallback extends Callback<TwitterSession> {

    final TwitterSdk sdk;
    final Activity activity;
    final Beldelin.LoginListener listener;

    TwitterAuthCallback(TwitterSdk sdk, Activity activity, Beldelin.LoginListener listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.listener = listener;
    }

    public final void failure(TwitterException exception) {
        this.listener.onComplete(-1, exception.getMessage(), null);

    }

    public final void success(Result<TwitterSession> result) {
        sdk.session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        BeldelinToastUtil.showProgressDialog(this.activity, "", BeldelinLang.getInstance().loading());
        (new ThirdPartyLoginThread(this.sdk, this.activity, this.listener)).start();
    }
}
