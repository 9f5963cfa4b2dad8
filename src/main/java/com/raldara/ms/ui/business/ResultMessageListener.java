package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Posts a request's result to a handler under its code: the code itself when the load finishes,
 * the code negated on failure with the error code in arg1 and the message in obj.
 */
class ResultMessageListener implements HttpService.DataListener {
    private final Handler handler;
    private final int code;

    ResultMessageListener(Handler handler, int code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void loadDataError(int errorCode, String errorMsg) {
        Message msg = handler.obtainMessage();
        msg.what = -code;
        msg.arg1 = errorCode;
        msg.obj = errorMsg;
        msg.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
        handler.sendEmptyMessage(code);
    }
}
