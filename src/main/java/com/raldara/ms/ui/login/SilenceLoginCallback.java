/*
 * Turns load results into messages on loginManager.handler. On failure it sends what -2 with the
 * error code in arg1 and the text in obj, and on success an empty what 2.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 数据加载回调，处理登录状态返回码-2的情形
 */
final class SilenceLoginCallback implements HttpService.DataListener {
    final LoginManager loginManager;

    SilenceLoginCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public void loadDataError(int code, String msg) {
        // obtainMessage binds the message to that handler, so sendToTarget delivers it there.
        Message message = loginManager.handler.obtainMessage();
        message.what = -2;
        message.arg1 = code;
        message.obj = msg;
        message.sendToTarget();
    }

    public void loadDataFinish() {
        loginManager.handler.sendEmptyMessage(2);
    }
}
