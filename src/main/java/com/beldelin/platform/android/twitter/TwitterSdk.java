/*
 * Wraps the Twitter SDK as one shared login provider that picks between the native Twitter app
 * flow and a web login. The instance is configured once from app metadata. Login wraps the
 * caller's listener in a StatusCheckListener, then either starts authorization through the auth
 * client or posts a WebLoginRunnable. The entity and session fields are shared with this package's
 * helpers: TwitterAuthCallback sets the session that ThirdPartyLoginThread reads, and
 * StatusCheckListener sets the entity. The host activity's results must be passed to
 * onActivityResult for the native flow to finish.
 */
package com.beldelin.platform.android.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.List;

public class TwitterSdk {

    /**
     * Created by the first getInstance call; later calls reuse it and ignore their context.
     */
    private static TwitterSdk instance = null;
    /**
     * True only when both consumer key and secret are in metadata and Beldelin.hasTwitterSdk()
     * held at construction; otherwise login always takes the web path.
     */
    private boolean initialized = false;
    private TwitterAuthClient authClient;
    /**
     * Replaced on every login call with a fresh StatusCheckListener around that call's listener.
     */
    private Beldelin.LoginListener loginListener;
    /**
     * Set by StatusCheckListener after a qualifying login result.
     */
    BeldelinEntity entity;
    /**
     * Saved by TwitterAuthCallback.success and read by ThirdPartyLoginThread to build the token
     * JSON.
     */
    TwitterSession session;

    private TwitterSdk(Context context) {
        // Both credentials come from the app metadata bundle; an empty or missing key stops setup
        // before the secret is read.
        Bundle metaData = BeldelinProxy.getInstance().getMetaData();
        String consumerKey = metaData
                .getString("Beldelin.Twitter.CONSUMER_KEY");
        if (TextUtils.isEmpty(consumerKey)) {
            BeldelinUtil.logd("beldelin.TwitterSdk", "Beldelin.Twitter.CONSUMER_KEY is null");
            initialized = false;
        } else {
            String consumerSecret = metaData
                    .getString("Beldelin.Twitter.CONSUMER_SECRET");
            if (TextUtils.isEmpty(consumerSecret)) {
                BeldelinUtil.logd("beldelin.TwitterSdk", "Beldelin.Twitter.CONSUMER_SECRET is null");
                initialized = false;
            } else {
                // Without the SDK, initialized stays false even when both credentials are present.
                if (Beldelin.hasTwitterSdk()) {
                    Twitter.initialize(new TwitterConfig.Builder(context)
                            .logger(new DefaultLogger(Log.DEBUG))
                            .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                            .debug(Beldelin.isDebug())
                            .build());
                    initialized = true;
                }
            }
        }
    }

    /**
     * The auth client is created lazily on first use. If construction throws, the field stays null,
     * callers go without it, and the next call tries again.
     */
    private TwitterAuthClient getAuthClient() {
        if (authClient == null) {
            synchronized (TwitterSdk.class) {
                if (authClient == null) {
                    try {
                        authClient = new TwitterAuthClient();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.authClient;
    }

    public static TwitterSdk getInstance(Context context) {
        if (instance == null) {
            instance = new TwitterSdk(context);
        }
        return instance;
    }

    public void login(final Activity activity, Beldelin.LoginListener listener) {
        // The wrapper is created before any path is chosen, so native, web and failure results all
        // pass through the user status check.
        loginListener = new StatusCheckListener(this, activity, listener);
        if (Beldelin.hasTwitterSdk()) {
            boolean isAvailable;
            if (!initialized) {
                BeldelinUtil.logd("beldelin.TwitterSdk", "Twitter core is not initialized,please check CONSUMER_KEY and CONSUMER_SECRET");
                isAvailable = initialized;
            } else {
                // The Twitter app counts as available only if com.twitter.android is among the
                // installed packages; a null package list counts as not installed.
                PackageManager packageManager = activity.getPackageManager();
                List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
                List<String> pName = new ArrayList<>();
                String packageName;
                if (pinfo != null) {
                    for (int i = 0; i < pinfo.size(); i++) {
                        packageName = pinfo.get(i).packageName;
                        BeldelinUtil.logd("beldelin.TwitterSdk", packageName);
                        pName.add(packageName);
                    }
                }
                isAvailable = pName.contains("com.twitter.android");
                if (!isAvailable) {
                    BeldelinUtil.logd("beldelin.TwitterSdk", "Twitter client is not installed");
                }
            }

            // Without an auth client the web login below is used.
            if (isAvailable && this.getAuthClient() != null) {
                // Cancels any authorization still pending on the client before starting a new one.
                this.getAuthClient().cancelAuthorize();
                this.getAuthClient().authorize(activity, new TwitterAuthCallback(this, activity, loginListener));
                return;
            }
        }

        // Fall back to web login when the native Twitter login is unavailable
        try {
            // The product id travels as a pid query parameter; any exception while building or
            // posting the URL is reported through the listener as code -2.
            String webLoginUrl = BeldelinConf.getConf().twitterWebLoginUrl().withQuery("&pid=" + Beldelin.getProductId());
            BeldelinUtil.logd("beldelin.TwitterSdk", webLoginUrl);
            // Posted through BeldelinToastUtil.handler, so WebLoginRunnable runs on that handler's
            // thread rather than here.
            BeldelinToastUtil.handler.post(new WebLoginRunnable(this, activity, webLoginUrl, loginListener));
        } catch (Exception ex) {
            loginListener.onComplete(-2, "start WebLogin failed", null);
            BeldelinUtil.logd("beldelin.TwitterSdk", "start WebLogin failed");
        }

    }

    public void logout(Context context) {
        // Only cancels a pending authorization; the session and entity fields keep their values.
        if (Beldelin.hasTwitterSdk() && this.getAuthClient() != null) {
            this.getAuthClient().cancelAuthorize();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when the request code matches the auth client's; all others
        // are ignored, as are all when there is no auth client.
        if (this.getAuthClient() != null && requestCode == this.getAuthClient().getRequestCode()) {
            this.getAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }
}
