/*
 * Starts the WeChat share on VisitorWebActivity when message 10000 arrives; other messages are
 * ignored.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

final class VisitorHandler extends Handler {
    final VisitorWebActivity activity;

    VisitorHandler(VisitorWebActivity visitorWebActivity) {
        this.activity = visitorWebActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10000) {
            this.activity.shareToWeChat();
        }
    }
}
