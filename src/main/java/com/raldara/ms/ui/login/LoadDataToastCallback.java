/*
 * Turns HttpService load results into messages on the LoginManager's handler. An error becomes
 * what -1, with the code in arg1 and the text in obj. Success becomes what 1.
 */
package com.raldara.ms.ui.login;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

/**
 * 数据加载回调，处理状态返回码-1的情形
 */
final class LoadDataToastCallback implements HttpService.DataListener {
    final LoginManager loginManager;

    LoadDataToastCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public void loadDataError(int code, String msg) {
        Message message = loginManager.handler.obtainMessage();
        message.what = -1;
        message.arg1 = code;
        message.obj = msg;
        FileLogger.info(loginManager.className, msg);
        // obtainMessage bound this message to loginManager.handler, so sendToTarget delivers it to
        // that same handler.
        message.sendToTarget();
    }

    public void loadDataFinish() {
        loginManager.handler.sendEmptyMessage(1);
    }
}
