/*
 * Shows the outcome of an order request from the call reminder order screen. A 105 reply reads
 * BjApplication.orderResult and treats code 0 as success, while -105 is the outright failure. The
 * activity's unusedFlag, copied from mode when the order starts, picks the dialog text, and
 * tracking events are sent only when mode is 0.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class OrderResultHandler implements Handler.Callback {
    final CallReminderOrderActivity activity;

    OrderResultHandler(CallReminderOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch(message.what) {
            case -105:
                DialogUtil.dismissProgress();
                String failMessage = "";
                // failMessage stays empty unless unusedFlag is 0, in which case it becomes
                // orderFailMsg.
                if (this.activity.unusedFlag == 0) {
                    failMessage = this.activity.orderFailMsg;
                } else if (this.activity.unusedFlag == 1) {
                    ;
                }

                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, failMessage, BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                // The "-99" event is skipped for any mode other than 0.
                if (this.activity.mode == 0) {
                    HashMap map = new HashMap();
                    map.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    map.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(map);
                }
                break;
            case 105:
                DialogUtil.dismissProgress();
                if (BjApplication.orderResult.code == 0) {
                    String successMessage = "";
                    // An unusedFlag of 0 selects orderSuccessMsg and 1 selects trialSuccessMsg.
                    // Any other value leaves the text empty.
                    if (this.activity.unusedFlag == 0) {
                        successMessage = this.activity.orderSuccessMsg;
                    } else if (this.activity.unusedFlag == 1) {
                        successMessage = this.activity.trialSuccessMsg;
                    }

                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, successMessage, "", "确定", null);
                    if (this.activity.mode == 0) {
                        HashMap map = new HashMap();
                        map.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                        map.put(WebtrendsTracker.paramSiX, "99");
                        WebtrendsTracker.trackButtonClick(map);
                    }
                } else {
                    // A nonzero code shows the failure dialog but, unlike -105, sends no tracking
                    // event.
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "订购失败", BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                }
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
