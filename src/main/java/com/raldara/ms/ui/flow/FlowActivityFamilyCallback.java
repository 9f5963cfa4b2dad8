/*
 * Relays the result of the family load to FlowActivity's handler as message 1 on success or -2 on
 * failure, with the error type and text in arg1 and obj.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowActivityFamilyCallback implements HttpService.DataListener {
    final FlowActivity activity;

    FlowActivityFamilyCallback(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataFinish() {
        // Both outcomes set returningFromLogin before posting, so the flag is already true when
        // the handler runs.
        activity.returningFromLogin = true;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataError(int type, String msg) {
        activity.returningFromLogin = true;
        Message m = activity.handler.obtainMessage();
        m.what = -2;
        m.arg1 = type;
        m.obj = msg;
        m.sendToTarget();
    }
}
