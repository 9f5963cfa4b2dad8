/*
 * Forwards the request for an SMS verification code to smsHandler as message codes. An error posts
 * -100 with the code in arg1 and the text in obj; completion posts 100. RegisterMessageHandler
 * handles both codes.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 获取验证码
 *
 */
final class RegisterLoadListener implements HttpService.DataListener {
    final RegisterActivity activity;

    RegisterLoadListener(RegisterActivity activity) {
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
