/*
 * Handles FlowAddActivity's load result on the main thread. It dismisses the loading dialog, then
 * message 1 either shows an error dialog or calls getStatusBarHeight when flowQueryResult.result
 * is 0.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class FlowAddHandler extends Handler {
    final FlowAddActivity activity;

    FlowAddHandler(FlowAddActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Exceptions during handling are caught and ignored.
        try {
            DialogUtil.dismissLoading();
            switch (msg.what) {
                case 1:
                    // A non-zero result shows the remark after passing it through checkErrorMsg.
                    if (BjApplication.flowQueryResult == null || BjApplication.flowQueryResult.result != 0) {
                        activity.showDialog(BjApplication.checkErrorMsg(BjApplication.flowQueryResult.remark));
                        return;
                    }
                    activity.getStatusBarHeight();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
