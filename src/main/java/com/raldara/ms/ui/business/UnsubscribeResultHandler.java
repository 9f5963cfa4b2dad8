/*
 * Handles request replies for the general business unsubscribe screen, using the same message
 * codes as the call reminder handler but with resend wording and different result fields. Replies
 * to 100 and 105 read BjApplication.orderResult and statusMessage, 101 reads the activity's
 * orderInfo, and 104 reads timeInfo. Each 104 or -104 reply lowers the activity's dayOffset. Order
 * and unsubscribe outcomes send a tracking event with the activity's bizCode.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Changes the activity's dayOffset and subscriptions list in place, so these fields are shared
 * between the activity and this handler.
 */
final class UnsubscribeResultHandler implements Handler.Callback {
    /**
     * Supplies bizCode, dialog texts and the orderInfo and timeInfo results read below.
     */
    final GeneralBizUnsubscribeActivity activity;

    UnsubscribeResultHandler(GeneralBizUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Negative codes are failures of the request with the same absolute value. 104 and 105
        // read different result fields: timeInfo and statusMessage.
        switch(message.what) {
            // The unsubscribe request failed outright, so this shows the same dialog and "-98"
            // event as a 105 reply with a nonzero status.
            case -105:
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "退订失败", BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
                HashMap unsubscribeFailParams = new HashMap();
                unsubscribeFailParams.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                unsubscribeFailParams.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(unsubscribeFailParams);
                break;
            case -104:
                // Failed replies still count down. With dayOffset 3, the first two failures only
                // rebuild the content; the third reaches 0, closes the progress dialog and shows
                // the error with timeInfo's message.
                this.activity.dayOffset--;
                this.activity.buildContent();
                if (this.activity.dayOffset == 0) {
                    DialogUtil.dismissProgress();
                    DialogUtil.showMessageDialog(this.activity, "信息补发", BjApplication.orDefaultMsg(this.activity.timeInfo.message), "确定", new GeneralBizRelatedErrorOkListener(this), null, null);
                }
                break;
            // The resend request failed; the dialog shows orderInfo's message passed through
            // BjApplication.orDefaultMsg.
            case -101:
                DialogUtil.dismissProgress();
                DialogUtil.showMessageDialog(this.activity, "信息补发", BjApplication.orDefaultMsg(this.activity.orderInfo.message), "确定", new GeneralBizResendErrorOkListener(this), null, null);
                break;
            // The order request failed outright, so this shows the same dialog and "-99" event as
            // a 100 reply with a nonzero code.
            case -100:
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "订购失败", BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                HashMap orderFailParams = new HashMap();
                orderFailParams.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                orderFailParams.put(WebtrendsTracker.paramSiX, "-99");
                WebtrendsTracker.trackButtonClick(orderFailParams);
                break;
            case 100:
                DialogUtil.dismissProgress();
                // Code 0 is success: all services are stopped before the dialog with successText,
                // and the event sent is "99".
                if (BjApplication.orderResult.code == 0) {
                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, this.activity.successText, "", "确定", null);
                    HashMap params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "99");
                    WebtrendsTracker.trackButtonClick(params);
                } else {
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "订购失败", BjApplication.orDefaultMsg(BjApplication.orderResult.message), "确定", null);
                    HashMap params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-99");
                    WebtrendsTracker.trackButtonClick(params);
                }
                break;
            case 101:
                DialogUtil.dismissProgress();
                // A resend reply succeeds only when orderInfo.count is 0; otherwise the server
                // message is shown.
                if (this.activity.orderInfo.count == 0) {
                    DialogUtil.showMessageDialog(this.activity, "信息补发", "信息补发成功", "确定", new GeneralBizResendSuccessOkListener(this), null, null);
                } else {
                    DialogUtil.showMessageDialog(this.activity, "信息补发", BjApplication.orDefaultMsg(this.activity.orderInfo.message), "确定", new GeneralBizResendFailOkListener(this), null, null);
                }
                break;
            case 104:
                this.activity.dayOffset--;
                // Subscriptions are replaced only on success, by clearing them and then copying
                // every entry of timeInfo.entries in order. A failed reply keeps the previous
                // list.
                if (this.activity.timeInfo.code == 0) {
                    this.activity.subscriptions.clear();
                    Vector items = this.activity.timeInfo.entries;
                    Iterator iterator = items.iterator();

                    while(iterator.hasNext()) {
                        SubscribeItem item = (SubscribeItem)iterator.next();
                        this.activity.subscriptions.add(item);
                    }
                }

                this.activity.buildContent();
                // the progress dialog closes once every pending request has answered
                if (this.activity.dayOffset == 0) {
                    DialogUtil.dismissProgress();
                    // Unlike the call reminder handler, the failure dialog waits for the last
                    // pending reply, and it checks timeInfo.code as it stands when dayOffset
                    // reaches 0.
                    if (this.activity.timeInfo.code != 0) {
                        DialogUtil.showMessageDialog(this.activity, "信息补发", BjApplication.orDefaultMsg(this.activity.timeInfo.message), "确定", new GeneralBizRelatedFailOkListener(this), null, null);
                    }
                }
                break;
            case 105:
                DialogUtil.dismissProgress();
                // Status 0 is success, using refundSuccessText and event "98". Any other status
                // shows the failure dialog and sends "-98".
                if (BjApplication.statusMessage.status == 0) {
                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, this.activity.refundSuccessText, "", "确定", null);
                    HashMap params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "98");
                    WebtrendsTracker.trackButtonClick(params);
                } else {
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "退订失败", BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
                    HashMap params = new HashMap();
                    params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                    params.put(WebtrendsTracker.paramSiX, "-98");
                    WebtrendsTracker.trackButtonClick(params);
                }
        }

        // Returning false lets the Handler's own handleMessage also run; codes not listed above do
        // nothing here.
        return false;
    }
}
