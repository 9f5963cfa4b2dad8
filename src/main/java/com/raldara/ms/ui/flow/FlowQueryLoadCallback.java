package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Sends 1 on success and -1 on error to FlowQueryResultHandler; the error type and text go in arg1 and
 * obj.
 */
final class FlowQueryLoadCallback implements HttpService.DataListener {
    final FlowQueryActivity activity;

    FlowQueryLoadCallback(FlowQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataFinish() {
        activity.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataError(int type, String msg) {
        Message m = activity.uiHandler.obtainMessage();
        m.what = -1;
        m.arg1 = type;
        m.obj = msg;
        m.sendToTarget();
    }
}
