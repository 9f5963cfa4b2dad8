/*
 * Forwards the retrieval screen's code check to smsHandler as message codes. An error posts -101
 * with the code in arg1 and the text in obj; completion posts 101. WebRetrievePasswordHandler acts
 * on both, reading resetParams.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class WebRetrievePasswordCheckListener implements HttpService.DataListener {
    final WebRetrievePasswordActivity activity;

    WebRetrievePasswordCheckListener(WebRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorCode, String errorMsg) {
        Message errorMsgObj = activity.smsHandler.obtainMessage();
        errorMsgObj.what = -101;
        errorMsgObj.arg1 = errorCode;
        errorMsgObj.obj = errorMsg;
        errorMsgObj.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.smsHandler.sendEmptyMessage(101);
    }
}
