package com.raldara.ms.ui.login;

/**
 * 登录线程
 */
final class LoginThread extends Thread {
    final LoginManager2 loginManager;

    LoginThread(LoginManager2 loginManager) {
        this.loginManager = loginManager;
    }

    public void run() {
        loginManager.loginTask.commitLogin();
    }
}
