/*
 * Once started, runs loginTask.commitLogin of the given BackgroundLoginThread on its own thread.
 */
package com.raldara.ms.ui.login;

/**
 * 登录线程
 */
final class LoginThread extends Thread {
    final BackgroundLoginThread loginManager;

    LoginThread(BackgroundLoginThread loginManager) {
        this.loginManager = loginManager;
    }

    public void run() {
        loginManager.loginTask.commitLogin();
    }
}
