/*
 * Message 0 dismisses the dialog shown through DialogUtil; any other value loads the activity's
 * url in its web view and logs it.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class WebUrlHandler extends Handler {
    final WebActivity activity;

    WebUrlHandler(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            DialogUtil.dismiss();
        } else {
            this.activity.appendTokenIfNeeded(this.activity.url);
            this.activity.webView.loadUrl(this.activity.url);
            FileLogger.info(this.activity.simpleName, this.activity.url);
        }
    }
}
