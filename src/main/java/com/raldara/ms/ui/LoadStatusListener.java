/*
 * Sends an HttpService result back through IdentifyThread's handler: 0 on success, and -1 with the
 * code and text on error, the same codes StartupHandler handles.
 */
package com.raldara.ms.ui;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class LoadStatusListener implements HttpService.DataListener {
    final IdentifyThread host;

    LoadStatusListener(IdentifyThread host) {
        this.host = host;
    }

    @Override
    public void loadDataError(int code, String msg) {
        // requestInFlight is cleared first so the host can issue another request. The error itself
        // is passed on only once maxReached is set, so earlier failures send no message.
        host.requestInFlight = false;
        if (host.maxReached) {
            Message m = host.handler.obtainMessage();
            m.what = -1;
            m.arg1 = code;
            m.obj = msg;
            m.sendToTarget();
        }
    }

    @Override
    public void loadDataFinish() {
        host.handler.sendEmptyMessage(0);
    }
}
