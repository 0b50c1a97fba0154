/*
 * login makes a control holding the listener and starts the SDK's host activity with it. When that
 * activity is created, onCreate builds a WeiboAuth for it with the app key read from meta-data and
 * starts authorize with a WeiboAuthCallback for this control. Activity results reaching the host
 * are handed to the WeiboAuth so that the authorization flow can finish.
 */
package com.beldelin.platform.android.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;

/**
 * Weibo login in the SDK's host activity: authorizes with the app key from the meta-data
 * "Beldelin.Weibo.APP_KEY" and logs the Weibo user in to the platform.
 */
public class WeiboControl extends BeldelinActivityControl {

    Oauth2AccessToken accessToken;
    Beldelin.LoginListener loginListener;
    private WeiboAuth weiboAuth;

    public static void login(Context context, Beldelin.LoginListener listener) {
        WeiboControl control = new WeiboControl();
        control.loginListener = listener;
        control.start(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        weiboAuth = new WeiboAuth(activity, BeldelinProxy.getInstance().getMetaData().getString("Beldelin.Weibo.APP_KEY"));
        weiboAuth.authorize(new WeiboAuthCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipped when a result arrives before onCreate has built the WeiboAuth.
        if (weiboAuth != null) {
            weiboAuth.onActivityResult(requestCode, resultCode, data);
        }
    }
}
