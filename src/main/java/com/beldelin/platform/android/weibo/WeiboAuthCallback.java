/*
 * Handles the result of a Weibo OAuth sign-in and passes it on through the WeiboControl it is
 * built with, reading and writing that object's accessToken, activity and loginListener. A valid
 * token starts a platform login keyed by the Weibo uid. An invalid token reports -102, an SDK
 * exception -101 and a cancel -100 to the login listener. Every path then finishes
 * control.activity.
 */
package com.beldelin.platform.android.weibo;

import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博认证回调
 * @see WeiboAuthListener
 */
final class WeiboAuthCallback implements WeiboAuthListener {

    final WeiboControl control;

    WeiboAuthCallback(final WeiboControl control) {
        this.control = control;
    }


    @Override
    public void onComplete(final Bundle values) {
        control.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (control.accessToken.isSessionValid()) {
            final List<String> params = new ArrayList<String>();
            // The entry already carries the quote-colon-quote between key and value; it is passed
            // to BeldelinUtil.listToJson in that form.
            params.add("uid\":\"" + control.accessToken.getUid());
            final String platformsUserToken = BeldelinUtil.listToJson(params);
            // The outcome of this login comes back through a WeiboLoginListener that holds this
            // callback, and through it the control.
            Beldelin.thirdPartyLogin(control.activity, platformsUserToken, "sinaweibo", Beldelin.isDebug(), new WeiboLoginListener(this));
        } else {
            String code = values.getString("code");
            // A missing "code" entry still yields a message, since String.valueOf turns the null
            // into the text "null".
            control.loginListener.onComplete(-102, "登录失败：".concat(String.valueOf(code)), null);
        }
        // This runs right after thirdPartyLogin is started on the valid-token path, and also after
        // the failure report.
        control.activity.finish();
    }


    @Override
    public void onWeiboException(final WeiboException e) {
        BeldelinUtil.logd("com.beldelin.platform.android.control.WeiboControl", "WeiboException=" + e.toString());
        // Without a listener nothing is reported, but the activity is still finished below.
        if (control.loginListener != null) {
            control.loginListener.onComplete(-101, e.toString(), null);
        }
        control.activity.finish();
    }


    @Override
    public void onCancel() {
        BeldelinUtil.logd("com.beldelin.platform.android.control.WeiboControl", "onCancel");
        if (control.loginListener != null) {
            control.loginListener.onComplete(-100, "微博登录取消", null);
        }
        control.activity.finish();
    }

}
