/*
 * Records the start-image load result in BjApplication.startImageState. Message 1 sets it to 1 and
 * saves startImageInfo's level and hint to UserPrefs as startimg_showtime and startimg_visitlink.
 * Message -1 sets it to -1, and other codes are ignored.
 */
package com.raldara.ms.ui.login;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.UserPrefs;

/*
 * 首页图片的事件监听
 */
final class StartImageHandler extends Handler {
    final BackgroundLoginThread loginManager;

    StartImageHandler(BackgroundLoginThread loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BjApplication.startImageState = 1;
                UserPrefs.putInt(loginManager.context, "startimg_showtime", BjApplication.startImageInfo.level);
                UserPrefs.putString(loginManager.context, "startimg_visitlink", BjApplication.startImageInfo.hint);
                break;
            case -1:
                BjApplication.startImageState = -1;
                break;
            default:
                break;
        }
    }

}
