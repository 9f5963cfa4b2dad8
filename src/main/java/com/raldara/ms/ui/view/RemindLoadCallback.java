/*
 * Turns the reminder request's outcome into messages for the adapter's Handler: 100 on success, or
 * -100 with the error code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.view;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class RemindLoadCallback implements HttpService.DataListener {
    final SetupItemAdapter adapter;

    RemindLoadCallback(SetupItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void loadDataError(int code, String message) {
        Message msg = adapter.messageHandler.obtainMessage();
        msg.what = -100;
        msg.arg1 = code;
        msg.obj = message;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        // SettingsMessageHandler then reads adapter.remindEntity to decide what to store.
        adapter.messageHandler.sendEmptyMessage(100);
    }
}
