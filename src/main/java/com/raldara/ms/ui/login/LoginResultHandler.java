/*
 * Handles login result messages on the thread that created the handler, setting the application's
 * logged-in and first-data-loading flags from BackgroundLoginThread's userInfo. Codes 2 and 3
 * carry a finished request, and a userInfo.result of 0 means success; -2 and -3 mean the request
 * failed. Only codes 3 and -3 put tracker parameters into the map, but trackButtonClick runs after
 * every message, so the other codes pass it an empty map.
 */
package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 登录结果的事件处理
 */
final class LoginResultHandler extends Handler {
    final BackgroundLoginThread loginManager;

    LoginResultHandler(BackgroundLoginThread loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void handleMessage(Message msg) {
        FileLogger.info(loginManager.tag, "mHandler.what=" + msg.what);
        HashMap<String, String> trackerParams = new HashMap<String, String>();
        switch (msg.what) {
            case 2:
                // A result of 0 counts as success: savedAccount is copied into userInfo.misdn
                // before the main screen, if one exists, is told to refresh.
                if (loginManager.userInfo.result == 0) {
                    loginManager.userInfo.misdn = loginManager.savedAccount;
                    BjApplication.setLoggedIn(true);
                    if (BjApplication.mainActivity != null) {
                        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(true);
                    }
                    BjApplication.setFirstDataLoading(false);
                } else {
                    BjApplication.setLoggedIn(false);
                    // Both branches clear first-data-loading, so the initial load state ends
                    // whatever the outcome.
                    BjApplication.setFirstDataLoading(false);
                }
                break;
            case -2:
                BjApplication.setLoggedIn(false);
                BjApplication.setFirstDataLoading(false);
                break;
            case 3:
                if (loginManager.userInfo.result == 0) {
                    loginManager.userInfo.misdn = loginManager.savedAccount;
                    BjApplication.setLoggedIn(true);
                    // Same success path as case 2, plus tracker values DLY_DL with 99; the else
                    // branch records -99 instead.
                    trackerParams.put(WebtrendsTracker.paramSiN, "DLY_DL");
                    trackerParams.put(WebtrendsTracker.paramSiX, "99");
                    if (BjApplication.mainActivity != null) {
                        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(true);
                    }
                    BjApplication.setFirstDataLoading(false);
                } else {
                    trackerParams.put(WebtrendsTracker.paramSiN, "DLY_DL");
                    trackerParams.put(WebtrendsTracker.paramSiX, "-99");
                    BjApplication.setLoggedIn(false);
                    BjApplication.setFirstDataLoading(false);
                }
                break;
            case -3:
                BjApplication.setLoggedIn(false);
                BjApplication.setFirstDataLoading(false);
                // Unlike -2, this failure also calls goToMain, and it does so before the tracker
                // values are set.
                loginManager.goToMain();
                // 埋点参数
                trackerParams.put(WebtrendsTracker.paramSiN, "DLY_DL");
                trackerParams.put(WebtrendsTracker.paramSiX, "-99");
                break;
            default:
                break;
        }
        WebtrendsTracker.trackButtonClick(trackerParams);
    }
}
