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
    final LoginManager2 loginManager;

    LoginResultHandler(LoginManager2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void handleMessage(Message msg) {
        FileLogger.info(loginManager.tag, "mHandler.what=" + msg.what);
        HashMap<String, String> trackerParams = new HashMap<String, String>();
        switch (msg.what) {
            case 2:
                if (loginManager.userInfo.result == 0) {
                    loginManager.userInfo.misdn = loginManager.savedAccount;
                    BjApplication.setBgFlag(true);
                    if (BjApplication.mainActivity != null) {
                        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(true);
                    }
                    BjApplication.setBoFlag(false);
                } else {
                    BjApplication.setBgFlag(false);
                    BjApplication.setBoFlag(false);
                }
                break;
            case -2:
                BjApplication.setBgFlag(false);
                BjApplication.setBoFlag(false);
                break;
            case 3:
                if (loginManager.userInfo.result == 0) {
                    loginManager.userInfo.misdn = loginManager.savedAccount;
                    BjApplication.setBgFlag(true);
                    trackerParams.put(WebtrendsTracker.paramSiN, "DLY_DL");
                    trackerParams.put(WebtrendsTracker.paramSiX, "99");
                    if (BjApplication.mainActivity != null) {
                        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(true);
                    }
                    BjApplication.setBoFlag(false);
                } else {
                    trackerParams.put(WebtrendsTracker.paramSiN, "DLY_DL");
                    trackerParams.put(WebtrendsTracker.paramSiX, "-99");
                    BjApplication.setBgFlag(false);
                    BjApplication.setBoFlag(false);
                }
                break;
            case -3:
                BjApplication.setBgFlag(false);
                BjApplication.setBoFlag(false);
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
