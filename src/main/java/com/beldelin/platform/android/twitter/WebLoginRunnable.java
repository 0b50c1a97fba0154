/*
 * Must run on the UI thread; it shows a dialog holding a JavaScript-enabled WebView that loads
 * url. Each navigation is checked against the configured result address. A match marks the login
 * answered, closes the dialog and fetches that address on a new thread, passing the body to
 * Beldelin.readLoginAnswer with the listener. Any other dismissal reports -3.
 */
package com.beldelin.platform.android.twitter;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;

import java.io.IOException;

import org.json.JSONException;

/**
 * Web login: shows the login page in a dialog. When the page leads to the platform's login
 * result address, that answer is read as a login answer; closing the dialog cancels (-3).
 */
final class WebLoginRunnable implements Runnable {

    final TwitterSdk sdk;
    final Activity activity;
    final String url;
    final Beldelin.LoginListener listener;
    /**
     * Set before dismiss() in the address check, so the dismiss listener that runs for that
     * dismissal does not also report a cancel.
     */
    private boolean answered = false;

    WebLoginRunnable(TwitterSdk sdk, Activity activity, String url, Beldelin.LoginListener listener) {
        this.sdk = sdk;
        this.activity = activity;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final BeldelinDialog dialog = new BeldelinDialog(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                if (!address.startsWith(BeldelinConf.getConf().getApiConf().getTwitterResultUrl())) {
                    // Returning false lets the WebView load any address that is not the result
                    // address by itself.
                    return false;
                }
                answered = true;
                dialog.dismiss();
                readAnswer(address);
                // Returning true keeps the WebView from loading the result address; readAnswer
                // fetches it instead.
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered) {
                    listener.onComplete(-3, "web login cancelled", null);
                }
            }
        });
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }

    /**
     * Fetches on its own thread because Android rejects network calls on the main thread, and the
     * listener is called on that thread. An IOException or JSONException reports -10 with the
     * exception message, or with the text "null" when the exception has no message.
     */
    private void readAnswer(final String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Beldelin.readLoginAnswer(activity, BeldelinUtil.openUrl(address, "GET", null, ""), listener);
                } catch (IOException | JSONException e) {
                    BeldelinUtil.logd("beldelin.TwitterSdk", "web login:" + e.getMessage());
                    listener.onComplete(-10, String.valueOf(e.getMessage()), null);
                }
            }
        }).start();
    }
}
