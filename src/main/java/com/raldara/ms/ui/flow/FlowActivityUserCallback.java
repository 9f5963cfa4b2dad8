/*
 * Relays the result of the user load to FlowActivity's handler: success posts message 2, and
 * failure posts -3 with the error type in arg1 and the text in obj.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowActivityUserCallback implements HttpService.DataListener {
    final FlowActivity activity;

    FlowActivityUserCallback(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void loadDataError(int type, String msg) {
        Message m = activity.handler.obtainMessage();
        m.what = -3;
        m.arg1 = type;
        m.obj = msg;
        m.sendToTarget();
    }
}
