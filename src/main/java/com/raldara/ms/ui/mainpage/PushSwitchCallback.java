/*
 * Listener for the push-switch request: success posts an empty 400 to refreshHandler, and failure
 * posts -400 with the error type in arg1 and the text in obj.
 */
package com.raldara.ms.ui.mainpage;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class PushSwitchCallback implements HttpService.DataListener {
    final /* synthetic */ NewOwnInfoActivity activity;

    PushSwitchCallback(NewOwnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorType, String resultMessage) {
        Message msg = this.activity.refreshHandler.obtainMessage();
        // The handler's -400 case shows obj as the toast text.
        msg.what = -400;
        msg.arg1 = errorType;
        msg.obj = resultMessage;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        this.activity.refreshHandler.sendEmptyMessage(400);
    }
}
