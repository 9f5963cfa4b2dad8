/*
 * Listener for a message-reminder request: success posts an empty 300 to refreshHandler, and
 * failure posts -300 with the error type in arg1 and the text in obj.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class MessageRemindCallback implements HttpService.DataListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    MessageRemindCallback(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorType, String resultMessage) {
        Message msg = this.activity.refreshHandler.obtainMessage();
        msg.what = -300;
        msg.arg1 = errorType;
        msg.obj = resultMessage;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        // The handler's 300 case reads the activity's messageInfo, so the response must be stored
        // there before this runs.
        this.activity.refreshHandler.sendEmptyMessage(300);
    }
}
