/*
 * Posts HTTP load results to CurrentBillFragment.handler, which FragmentHandler reads. Failure
 * sends what -1 with the code in arg1 and the text in obj, and success sends an empty what 1.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

final class CurrentBillLoadCallback implements
    com.raldara.ms.ui.request.HttpService.DataListener {

	final CurrentBillFragment fragment;

    CurrentBillLoadCallback(CurrentBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadDataError(int msgCode, String msg) {
        // obtainMessage() ties the message to this handler, so sendToTarget() delivers it there.
        Message message = fragment.handler.obtainMessage();
        message.what = -1;
        message.arg1 = msgCode;
        message.obj = msg;
        message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        fragment.handler.sendEmptyMessage(1);
    }
}
