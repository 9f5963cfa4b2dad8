/*
 * Message 0 dismisses the dialog shown through DialogUtil; any other value reloads the activity's
 * url in its web view and logs it.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class VisitorWebHandler extends Handler {
    final VisitorWebActivity activity;

    VisitorWebHandler(VisitorWebActivity visitorWebActivity) {
        this.activity = visitorWebActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            DialogUtil.dismiss();
        } else {
            this.activity.webView.loadUrl(this.activity.url);
            FileLogger.info("xxxxxx", this.activity.url);
        }
    }
}
