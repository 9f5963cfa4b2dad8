/*
 * Forwards HttpService results to the combo view's handler. A finished load posts message 0. An
 * error posts message 1 with the error code in arg1 and the server text in obj, which ComboHandler
 * shows as a toast.
 */
package com.raldara.ms.ui.modelview;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class ComboDataListener implements HttpService.DataListener {

    final UIComboGroupView comboView;

    ComboDataListener(UIComboGroupView comboAndFaView) {
        this.comboView = comboAndFaView;
    }

    @Override
    public void loadDataError(int code, String text) {
        Message msg = comboView.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = code;
        msg.obj = text;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        comboView.handler.sendEmptyMessage(0);
    }
}
