/*
 * Bridges the share-report HTTP callbacks onto the receiver's resultHandler, turning each outcome
 * into a Message so ResultHandler processes it on the handler's thread.
 */
package com.raldara.ms.ui.openshare;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class ResultCallback implements HttpService.DataListener {
    final ShareCompleteReceiver receiver;

    ResultCallback(ShareCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void loadDataError(int errorCode, String info) {
        Message msg = new Message();
        // The error code becomes msg.what and the info text goes in obj, which ResultHandler casts
        // to String.
        msg.what = errorCode;
        msg.obj = info;
        receiver.resultHandler.sendMessage(msg);
    }

    @Override
    public void loadDataFinish() {
        // A what of 0 is the value ResultHandler reads as success.
        receiver.resultHandler.sendEmptyMessage(0);
    }
}
