/*
 * Data listener for a login done before a retry. Errors are ignored. When the login result is 0
 * and a session holder exists, it marks the app as logged in and repeats the loader's GET on
 * loader.url.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;

final class RefreshOnFinishListener implements HttpService.DataListener {
    final HttpService loader;

    RefreshOnFinishListener(HttpService loader) {
        this.loader = loader;
    }

    @Override
    public void loadDataError(int errorCode, String msg) {
    }

    @Override
    public void loadDataFinish() {
        if (BjApplication.loginEntity.result == 0 && BjApplication.sessionHolder != null) {

            BjApplication.setLoggedIn(true);
            // 重试
            loader.doGet(loader.url);
        }
    }
}
