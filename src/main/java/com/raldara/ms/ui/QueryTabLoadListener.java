/*
 * Posts a query-tab load result to the main activity's UI handler. A failure is sent as -1115 with
 * the code and text, a success as an empty 1115. MainActivityHandler takes no action on either
 * code.
 */
package com.raldara.ms.ui;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class QueryTabLoadListener implements HttpService.DataListener {
    final BjMainActivity activity;

    QueryTabLoadListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int code, String msg) {
        Message m = activity.uiHandler.obtainMessage();
        m.what = -1115;
        m.arg1 = code;
        m.obj = msg;
        m.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.uiHandler.sendEmptyMessage(1115);
    }
}
