/*
 * Forwards the verification-code check to smsHandler as message codes. An error posts -101 with
 * the code in arg1 and the text in obj; completion posts 101. RegisterMessageHandler acts on these
 * same codes.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 检查校验码，注册
 */
final class RegisterCheckListener implements HttpService.DataListener {
    final RegisterActivity activity;

    RegisterCheckListener(RegisterActivity activity) {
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
