/*
 * Posts a message-sync result to the main activity's UI handler. A failure is sent as what -1112
 * with the code and text, a success as an empty 1112. MainActivityHandler then either syncs
 * message history or updates the badge with -1.
 */
package com.raldara.ms.ui;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class MessageSyncListener implements HttpService.DataListener {
    final BjMainActivity activity;

    MessageSyncListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int code, String msg) {
        Message m = activity.uiHandler.obtainMessage();
        m.what = -1112;
        m.arg1 = code;
        m.obj = msg;
        m.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        activity.uiHandler.sendEmptyMessage(1112);
    }
}
