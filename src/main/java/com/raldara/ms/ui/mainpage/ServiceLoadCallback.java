/*
 * Turns HttpService results into messages for ServiceFragment's handler. An error sends what -1
 * with the code in arg1 and the text in obj; success sends an empty what 1.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class ServiceLoadCallback implements HttpService.DataListener {

    final ServiceFragment owner;

    ServiceLoadCallback(ServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void loadDataError(int errorCode, String errorMessage) {
        Message msg = owner.handler.obtainMessage();
        msg.what = -1;
        msg.arg1 = errorCode;
        msg.obj = errorMessage;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        owner.handler.sendEmptyMessage(1);
    }
}
