/*
 * Runs off the UI thread after a native Twitter authorization succeeds, turning the session stored
 * on TwitterSdk into a JSON login request. It reads the consumer key from the initialized Twitter
 * instance and the token and secret from sdk.session, so TwitterAuthCallback must set that session
 * before starting the thread. The platform's answer goes to a ThirdPartyLoginListener built from
 * this thread.
 */
package com.beldelin.platform.android.twitter;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.twitter.sdk.android.core.Twitter;

import java.util.ArrayList;
import java.util.List;

final class ThirdPartyLoginThread extends Thread {

    final TwitterSdk sdk;
    final Context context;
    final Beldelin.LoginListener listener;

    ThirdPartyLoginThread(TwitterSdk sdk, Context context, Beldelin.LoginListener listener) {
        this.sdk = sdk;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        List<String> params = new ArrayList<>();
        // Each entry omits the outer quotes around key and value, e.g. oauth_token":"abc. These
        // entries are passed to BeldelinUtil.listToJson in this form.
        params.add("oauth_consumer_key\":\"".concat(String.valueOf(Twitter.getInstance().getTwitterAuthConfig().getConsumerKey())));
        params.add("oauth_token\":\"" + this.sdk.session.getAuthToken().token);
        params.add("oauth_token_secret\":\"" + this.sdk.session.getAuthToken().secret);
        String json = BeldelinUtil.listToJson(params);
        Beldelin.thirdPartyLogin(this.context, json, "twitter", Beldelin.isDebug(), new ThirdPartyLoginListener(this));
    }

}
