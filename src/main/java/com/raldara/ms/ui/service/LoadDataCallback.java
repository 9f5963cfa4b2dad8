/*
 * Forwards HttpService results to MyBroadProgActivity's handler. An error becomes message -1, with
 * the code in arg1 and the text in obj; completion becomes message 1.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class LoadDataCallback implements HttpService.DataListener {
final MyBroadProgActivity activity;

LoadDataCallback(MyBroadProgActivity activity) {
        super();
        this.activity = activity;
        }

public void loadDataError(int i, String s) {
        // The message is obtained from the target handler, so sendToTarget delivers it there for
        // ProgQueryHandler-style processing.
        Message message = activity.handler.obtainMessage();
        message.what = -1;
        message.arg1 = i;
        message.obj = s;
        message.sendToTarget();
        }

public void loadDataFinish() {
        activity.handler.sendEmptyMessage(1);
        }
}
