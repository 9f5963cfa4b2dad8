/*
 * Forwards the retrieval screen's SMS-code request to smsHandler as message codes. An error posts
 * -100 with the code in arg1 and the text in obj; completion posts 100. WebRetrievePasswordHandler
 * checks phoneParams.id for the finished case.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class WebRetrievePasswordLoadListener implements HttpService.DataListener {
    final WebRetrievePasswordActivity activity;

    WebRetrievePasswordLoadListener(WebRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int errorCode, String errorMsg) {
        Message errorMsgObj = activity.smsHandler.obtainMessage();
        errorMsgObj.what = -100;
        errorMsgObj.arg1 = errorCode;
        errorMsgObj.obj = errorMsg;
        errorMsgObj.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.smsHandler.sendEmptyMessage(100);
    }
}
