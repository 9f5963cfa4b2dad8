/*
 * Posts HTTP load results to PackOrBusListActivity.handler. Failure sends what -1 with the code in
 * arg1 and the error text in obj, and success sends an empty what 0, matching the cases
 * PackListResultHandler handles.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

final class ListDataCallback implements
    com.raldara.ms.ui.request.HttpService.DataListener {

  final PackOrBusListActivity activity;

    ListDataCallback(PackOrBusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int msgCode, String msg) {
        Message message = activity.handler.obtainMessage();
        message.what = -1;
        message.arg1 = msgCode;
        message.obj = msg;
        message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(0);
    }
}
