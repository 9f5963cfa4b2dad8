/*
 * Relays the result of the query load to FlowActivity's handler: success posts message 3, and
 * failure posts -4 with the error type in arg1 and the text in obj.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowActivityQueryCallback implements HttpService.DataListener {
    final FlowActivity activity;

    FlowActivityQueryCallback(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void loadDataError(int type, String msg) {
        Message m = activity.handler.obtainMessage();
        m.what = -4;
        m.arg1 = type;
        m.obj = msg;
        m.sendToTarget();
    }
}
