package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Forwards package load results to the activity's messageHandler as what -1 (error) or 1 (done).
 */
final class FlowQueryPackageLoadCallback implements HttpService.DataListener {
    final FlowQueryPackageActivity activity;

    FlowQueryPackageLoadCallback(FlowQueryPackageActivity activity) {
        this.activity = activity;
    }

    public void loadDataError(int errorCode, String errorMsg) {
        Message msg = activity.messageHandler.obtainMessage();
        // The error code and text travel in arg1 and obj. The handler reads its message from
        // BjApplication.packageList instead.
        msg.what = -1;
        msg.arg1 = errorCode;
        msg.obj = errorMsg;
        msg.sendToTarget();
    }

    public void loadDataFinish() {
        activity.messageHandler.sendEmptyMessage(1);
    }
}
