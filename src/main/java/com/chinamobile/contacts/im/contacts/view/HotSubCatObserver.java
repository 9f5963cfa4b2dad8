/*
 * Reports the hot sub-category request's outcome to the fragment's handler as a message: -100 with
 * the error text in obj on failure, 102 on success.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class HotSubCatObserver implements HttpService.DataListener {
    final YellowPageFragment f;

    HotSubCatObserver(YellowPageFragment f) {
        this.f = f;
    }

    @Override
    public void loadDataError(int errorCode, String loadErrorMessage) {
        Message msg = f.mHandler.obtainMessage();
        // 请求失败
        msg.what = -100;
        // arg1 0 tags the hot sub-category request, and success() uses it to refresh the grid.
        msg.arg1 = 0;
        msg.obj = loadErrorMessage;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        Message msg = f.mHandler.obtainMessage();
        // 请求成功
        msg.what = 102;
        msg.arg1 = 0;
        f.mHandler.sendMessage(msg);
    }
}
