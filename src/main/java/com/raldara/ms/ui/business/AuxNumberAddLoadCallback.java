/*
 * Forwards HttpService load outcomes to the activity's handler. An error becomes message -100,
 * with the code in arg1 and the text in obj. Completion becomes an empty message 102.
 */
package com.raldara.ms.ui.business;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class AuxNumberAddLoadCallback implements HttpService.DataListener {
    final AuxiliaryNumberAddActivity activity;

    AuxNumberAddLoadCallback(AuxiliaryNumberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int code, String errMsg) {
        Message rspMsg = activity.handler.obtainMessage();
        rspMsg.what = -100;
        rspMsg.arg1 = code;
        rspMsg.obj = errMsg;
        rspMsg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.handler.sendEmptyMessage(102);
    }
}
