/*
 * Handler callback that turns order results for SmsReceiptOrderActivity into a dialog. When the
 * activity's type is 0, it also sends a tracking event. Both cases dismiss the loading dialog
 * first. The dialog text depends on pendingState, which the request listeners set: 0 selects the
 * order texts and 1 the trial texts. It returns false for every message.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 订购结果处理
 */
final class SmsReceiptOrderHandler implements Handler.Callback {
    final SmsReceiptOrderActivity activity;

    SmsReceiptOrderHandler(SmsReceiptOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Result arrived. Code 0 in BjApplication.orderResult means success. Any other code
            // shows the result message, passed through orDefaultMsg.
            case 105: {
                // 订购结果
                DialogUtil.dismissLoading();
                if (BjApplication.orderResult.code == 0) {
                    // The text starts empty, so a pendingState outside 0 and 1, such as 2, shows
                    // the success dialog with empty text.
                    String successText = "";
                    if (activity.pendingState == 0) {
                        successText = activity.orderSuccessText;
                    } else if (activity.pendingState == 1) {
                        successText = activity.trialSuccessText;
                    }
                    // Services are stopped only on success, and before the dialog appears.
                    BjApplication.stopAllServices(activity);
                    DialogUtil.showDialog(activity, R.drawable.dinggou_successed,
                            successText, "",
                            "确定", null);
                    if (activity.type == 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                        params.put(WebtrendsTracker.paramSiX, "99");
                        WebtrendsTracker.trackButtonClick(params);
                    }
                } else {
                    DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
                            "订购失败", BjApplication.orDefaultMsg(BjApplication.orderResult.message),
                            "确定", null);
                    if (activity.type == 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                        params.put(WebtrendsTracker.paramSiX, "-99");
                        WebtrendsTracker.trackButtonClick(params);
                    }
                }
                break;
            }
            // Failure message. Unlike 105, the dialog title depends on pendingState, while the
            // body is the orderResult message.
            case -105: {
                // 订购失败
                DialogUtil.dismissLoading();
                // Example: pendingState 1 gives trialFailText, and any value outside 0 and 1
                // leaves an empty title.
                String statusText = "";
                if (activity.pendingState == 0) {
                    statusText = activity.orderFailText;
                } else if (activity.pendingState == 1) {
                    statusText = activity.trialFailText;
                }
                DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
                        statusText, BjApplication.orDefaultMsg(BjApplication.orderResult.message),
                        "确定", null);
                if (activity.type == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(params);
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage also run.
        return false;
    }
}
