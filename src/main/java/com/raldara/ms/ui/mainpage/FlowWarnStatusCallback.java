/*
 * Network listener that reports a request's outcome to the screen's refreshHandler: 100 on
 * success, or -100 with the error type in arg1 and the message text in obj.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FlowWarnStatusCallback implements HttpService.DataListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    FlowWarnStatusCallback(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorType, String resultMessage) {
        // obtainMessage binds the message to refreshHandler, so sendToTarget delivers it there.
        Message msg = this.activity.refreshHandler.obtainMessage();
        msg.what = -100;
        msg.arg1 = errorType;
        msg.obj = resultMessage;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        this.activity.refreshHandler.sendEmptyMessage(100);
    }
}
