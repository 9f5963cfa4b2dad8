/*
 * Handles order result messages for FetionOrderActivity. On message 105 it closes the progress
 * dialog and stops all services, and then BjApplication.orderResult.code decides between a success
 * dialog and a failure dialog. Message -105 closes the progress dialog and shows a failure dialog
 * without stopping services. The activity's state, set when the order was confirmed, picks the
 * text, and tracker events are sent only when selectedType is 0.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class FetionOrderResultHandler implements Handler.Callback {
    final FetionOrderActivity activity;

    FetionOrderResultHandler(FetionOrderActivity fetionOrderActivity) {
        this.activity = fetionOrderActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String failMsg;
        switch (msg.what) {
            case 105:
                DialogUtil.dismissProgressDialog();
                BjApplication.stopAllServices(this.activity);
                // A code of 0 is success, and the success text follows state. For example, state 1
                // shows tiyanSuccess, and any state other than 0 or 1 leaves the text empty.
                if (BjApplication.orderResult.code == 0) {
                    String succMsg = "";
                    if (this.activity.state == 0) {
                        succMsg = this.activity.dinggouSuccess;
                    } else if (this.activity.state == 1) {
                        succMsg = this.activity.tiyanSuccess;
                    }
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, succMsg, "", "确定", null);
                    if (this.activity.selectedType == 0) {
                        HashMap<String, String> params = new HashMap();
                        params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                        params.put(WebtrendsTracker.paramSiX, "99");
                        WebtrendsTracker.trackButtonClick(params);
                    }
                    break;
                }
                // A non-zero code shows a fixed title, with orderResult's message passed through
                // orDefaultMsg as the detail, and sends "-99".
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "\u8ba2\u8d2d\u5931\u8d25", BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                if (this.activity.selectedType == 0) {
                    HashMap<String, String> params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(params);
                }
                break;
            case -105:
                DialogUtil.dismissProgressDialog();
                // Unlike 105, this path takes the title from dinggouFail or tiyanFail according to
                // state, leaves it empty for other states, and does not call stopAllServices.
                failMsg = "";
                if (this.activity.state == 0) {
                    failMsg = this.activity.dinggouFail;
                } else if (this.activity.state == 1) {
                    failMsg = this.activity.tiyanFail;
                }
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, failMsg, BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                if (this.activity.selectedType == 0) {
                    HashMap<String, String> params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(params);
                    break;
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
