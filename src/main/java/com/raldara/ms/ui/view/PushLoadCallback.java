/*
 * Turns the push-setting request's outcome into messages for the adapter's Handler: 200 on
 * success, or -200 with the error code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.view;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class PushLoadCallback implements HttpService.DataListener {
    final SetupItemAdapter adapter;

    PushLoadCallback(SetupItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void loadDataError(int code, String message) {
        // obtainMessage binds the message to that handler, so sendToTarget delivers it there.
        Message msg = adapter.messageHandler.obtainMessage();
        msg.what = -200;
        msg.arg1 = code;
        msg.obj = message;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        adapter.messageHandler.sendEmptyMessage(200);
    }
}
