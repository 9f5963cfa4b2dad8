/*
 * Posts message 1 to FlowAddActivity's loadHandler on both success and failure, so FlowAddHandler
 * judges the outcome from BjApplication.flowQueryResult alone; the error type and text are not
 * passed on.
 */
package com.raldara.ms.ui.flow;

import com.raldara.ms.ui.request.HttpService;

final class FlowAddLoadCallback implements HttpService.DataListener {
    final FlowAddActivity activity;

    FlowAddLoadCallback(FlowAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataFinish() {
        activity.loadHandler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataError(int type, String msg) {
        activity.loadHandler.sendEmptyMessage(1);
    }
}
