/*
 * Turns HTTP load results into messages on MyComboActivity.handler. Failure sends what -1 with the
 * code in arg1 and the text in obj, and success sends an empty what 0.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

final class ComboLoadCallback implements
    com.raldara.ms.ui.request.HttpService.DataListener {
    final MyComboActivity activity;

    ComboLoadCallback(MyComboActivity myComboActivity) {
        activity = myComboActivity;
    }

    @Override
    public void loadDataError(int msgCode, String msg) {
        // Both callbacks skip sending while the handler is null, so results that arrive before it
        // is set are dropped.
        if (activity.handler != null) {
            Message message = new Message();
            message.what = -1;
            message.arg1 = msgCode;
            message.obj = msg;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void loadDataFinish() {
        if (activity.handler != null)
            activity.handler.sendEmptyMessage(0);
    }
}
