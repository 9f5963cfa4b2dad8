/*
 * Turns the outcome messages of a color ring order into result dialogs and tracking events.
 * Message 105 hides the loading dialog and stops BjApplication's services, and then
 * BjApplication.orderResult.code decides between the success dialog and the failure dialog.
 * Message -105 shows the failure dialog at once. On both paths the activity's state selects the
 * title text, so state must be set before the message arrives.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class ColorRingOrderResultHandler implements Handler.Callback {
    final ColorRingOrderActivity activity;

    ColorRingOrderResultHandler(ColorRingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 105:
                DialogUtil.hideLoading();
                BjApplication.stopAllServices(activity);
                // A code of 0 counts as success. Any other code shows the fixed 订购失败 title, with
                // orderResult.message passed through orDefaultMsg as the body.
                if (BjApplication.orderResult.code == 0) {
                    String title = "";
                    // State 0 picks the order success text and state 1 the trial text; any other
                    // state leaves the title empty.
                    if (activity.state == 0) {
                        title = activity.orderSuccessMsg;
                    } else if (activity.state == 1) {
                        title = activity.trialSuccessMsg;
                    }
                    String successMessage = "";
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_successed,
                            title,
                            successMessage,
                            "确定",
                            null
                    );

                    // Only orderType 0 is tracked, with 99 on success and -99 on the -105 path.
                    if (activity.orderType == 0) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                        params.put(WebtrendsTracker.paramSiX, "99");
                        WebtrendsTracker.trackButtonClick(params);
                    }
                } else {
                    DialogUtil.showResultDialog(
                            activity,
                            R.drawable.dinggou_failed,
                            "订购失败",
                            BjApplication.orDefaultMsg(BjApplication.orderResult.message),
                            "确定",
                            null
                    );
                }
                break;
            // Unlike 105, this path neither stops services nor checks orderResult.code, but it
            // still reads orderResult.message for the dialog body.
            case -105:
                DialogUtil.hideLoading();
                String failTitle = "";
                if (activity.state == 0) {
                    failTitle = activity.orderFailMsg;
                } else if (activity.state == 1) {
                    failTitle = activity.experienceFailText;
                }
                DialogUtil.showResultDialog(
                        activity,
                        R.drawable.dinggou_failed,
                        failTitle,
                        BjApplication.orDefaultMsg(BjApplication.orderResult.message),
                        "确定",
                        null
                );

                if (activity.orderType == 0) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(WebtrendsTracker.paramSiN, activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(params);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, for these
        // message codes and for any others.
        return false;
    }
}
