/*
 * Reloads WebActivity's web view when a "login_success" broadcast arrives, using the url from its
 * extra with a token and os and version parameters added.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

final class LoginSuccessReceiver extends BroadcastReceiver {
    final WebActivity activity;

    LoginSuccessReceiver(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("login_success")) {
            intent.getExtras();
            String url = intent.getStringExtra("url");
            FileLogger.info(this.activity.simpleName, "登陆成功后返回的url==" + url);
            // A login for another screen sends no url: the page stays as it is.
            if (url == null) {
                return;
            }
            // An empty url is loaded as it is; a non-empty one gets the token from appendToken,
            // then "&os=android" and "&ver=" with the app version.
            if (url.length() > 0) {
                url = String.valueOf(this.activity.appendToken(url)) + "&os=android";
                url = String.valueOf(url) + "&ver=" + BjApplication.appVersion;
            }
            // maskToken keeps the token out of the log.
            FileLogger.info(this.activity.simpleName, "加入token后的url==" + WebActivity.maskToken(url));
            this.activity.webView.loadUrl(url);
        }
    }
}
