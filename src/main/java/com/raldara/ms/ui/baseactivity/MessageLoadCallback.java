/*
 * Turns the result of a message-list load into a message for the fragment's handler: 1112 on
 * success, or -1112 with the error code in arg1 and the text in obj, so it is handled on the
 * handler's thread.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class MessageLoadCallback implements HttpService.DataListener {
    final MessageCenterFragment fragment;

    MessageLoadCallback(MessageCenterFragment messageCenterFragment) {
        this.fragment = messageCenterFragment;
    }

    @Override
    public void loadDataFinish() {
        this.fragment.handler.sendEmptyMessage(1112);
    }

    @Override
    public void loadDataError(int errorCode, String errorMsg) {
        Message msg = this.fragment.handler.obtainMessage();
        msg.what = -1112;
        msg.arg1 = errorCode;
        msg.obj = errorMsg;
        msg.sendToTarget();
    }
}
