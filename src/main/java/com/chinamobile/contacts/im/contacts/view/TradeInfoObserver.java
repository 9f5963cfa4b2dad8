/*
 * Reports the trade info request's outcome to the fragment's handler as a message: -100 with the
 * error text in obj on failure, 102 on success.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class TradeInfoObserver implements HttpService.DataListener {
    final YellowPageFragment f;

    TradeInfoObserver(YellowPageFragment f) {
        this.f = f;
    }

    @Override
    public void loadDataError(int errorCode, String loadErrorMessage) {
        Message msg = f.mHandler.obtainMessage();
        // 请求失败
        msg.what = -100;
        // arg1 1 tags the trade info request, and success() uses it to resize and refresh the
        // trade list.
        msg.arg1 = 1;
        msg.obj = loadErrorMessage;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        Message msg = f.mHandler.obtainMessage();
        // 请求成功
        msg.what = 102;
        msg.arg1 = 1;
        f.mHandler.sendMessage(msg);
    }
}
