package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Forwards reminder toggle results to statusHandler.
 */
final class ServiceLoadCallback implements HttpService.DataListener {
    final FlowQueryPackageActivity activity;

    ServiceLoadCallback(FlowQueryPackageActivity packageActivity) {
        activity = packageActivity;
    }

    public void loadDataError(int errorCode, String errorMsg) {
        Message msg = activity.statusHandler.obtainMessage();
        msg.what = -3;
        msg.arg1 = errorCode;
        msg.obj = errorMsg;
        msg.sendToTarget();
    }

    public void loadDataFinish() {
        // A result of 0 is treated as success (2). Any other result is reported as failure (-3), the
        // same as a load error.
        if (activity.dimension.width == 0) {
            activity.statusHandler.sendEmptyMessage(2);
        } else {
            activity.statusHandler.sendEmptyMessage(-3);
        }
    }
}
