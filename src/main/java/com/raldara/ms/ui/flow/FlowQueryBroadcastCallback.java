/*
 * Waits for an HTTP data load to finish, then posts message 0 to the receiver's handler, so the
 * notification is built by that handler and not inside this callback.
 */
package com.raldara.ms.ui.flow;

import com.raldara.ms.ui.request.HttpService;

final class FlowQueryBroadcastCallback implements HttpService.DataListener {
    final FlowQueryBroadcastReceiver receiver;

    FlowQueryBroadcastCallback(FlowQueryBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void loadDataError(int errorType, String errorInfo) {
    }

    @Override
    public void loadDataFinish() {
        receiver.handler.sendEmptyMessage(0);
    }

}
