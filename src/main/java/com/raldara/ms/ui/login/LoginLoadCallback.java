/*
 * Reports a data load to BackgroundLoginThread's startHandler as message 1 on success or -1 on
 * error; the error code and text are dropped.
 */
package com.raldara.ms.ui.login;

import com.raldara.ms.ui.request.HttpService;

/**
 * 基本信息加载成功或失败的回调
 */
final class LoginLoadCallback implements HttpService.DataListener {
    final BackgroundLoginThread loginManager;

    LoginLoadCallback(BackgroundLoginThread loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void loadDataFinish() {
        loginManager.startHandler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataError(int code, String msg) {
        loginManager.startHandler.sendEmptyMessage(-1);
    }

}
