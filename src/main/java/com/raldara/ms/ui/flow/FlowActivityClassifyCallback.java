/*
 * Relays the result of the classify load to FlowActivity's handler: success posts message 0, and
 * failure posts -1 with the error type in arg1 and the text in obj.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowActivityClassifyCallback implements HttpService.DataListener {
    final FlowActivity activity;

    FlowActivityClassifyCallback(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void loadDataError(int type, String msg) {
        Message m = activity.handler.obtainMessage();
        m.what = -1;
        m.arg1 = type;
        m.obj = msg;
        m.sendToTarget();
    }
}
