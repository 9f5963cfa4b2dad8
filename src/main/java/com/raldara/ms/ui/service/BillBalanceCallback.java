/*
 * Relays the outcome of an HTTP load to MyTheBillActivity by sending message 10088 to its
 * dataHandler. On failure obj holds the error text, and on success it holds an empty string.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.modelview.LabelEntry;

final class BillBalanceCallback implements
    com.raldara.ms.ui.request.HttpService.DataListener {

	final MyTheBillActivity activity;

    BillBalanceCallback(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataError(int msgCode, String msg) {
        LabelEntry t = new LabelEntry();
        t.label = "账户余额 is error :" + msg;
        Message message = new Message();
        message.what = 10088;
        // TheBillDataHandler toasts this text when billData shows an error status.
        message.obj = msg;
        activity.dataHandler.sendMessage(message);
    }

    @Override
    public void loadDataFinish() {
        LabelEntry t = new LabelEntry();
        t.label = "账户余额 is ok";
        Message message = new Message();
        message.what = 10088;
        // An empty obj makes the handler fall back to its default toast if billData still reports
        // an error.
        message.obj = "";
        activity.dataHandler.sendMessage(message);

    }
}
