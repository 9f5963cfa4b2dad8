/*
 * Turns request replies posted to a Handler into dialogs for the call reminder unsubscribe screen.
 * Each message.what picks a branch. Positive codes read a result object (BjApplication.orderResult
 * or statusMessage, or the activity's recordResult or businessDetail), so that object must already
 * hold the reply when the message is handled. Negative codes take the failure path of the request
 * with the same absolute value. Order and unsubscribe outcomes also send a tracking event keyed by
 * the activity's bizCode, and the activity's rangeDays counter drops once per 104 or -104 reply.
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
 * Registered as a Handler.Callback; it reads and changes the activity's fields and lists directly
 * rather than working on copies.
 */
final class CallReminderUnsubscribeResultHandler implements Handler.Callback {
    /**
     * Supplies bizCode, titles and result objects, and receives the rangeDays and businessList
     * changes made here.
     */
    final CallReminderUnsubscribeActivity activity;

    CallReminderUnsubscribeResultHandler(CallReminderUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch(message.what) {
            // The unsubscribe request failed outright, so this shows the same failure dialog and
            // "-98" event as a 105 reply whose status is nonzero.
            case -105:
                DialogUtil.dismissProgress();
                DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "退订失败", BjApplication.orDefaultMsg(BjApplication.statusMessage.message), "确定", null);
                HashMap unsubscribeFailParams = new HashMap();
                unsubscribeFailParams.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
                unsubscribeFailParams.put(WebtrendsTracker.paramSiX, "-98");
                WebtrendsTracker.trackButtonClick(unsubscribeFailParams);
                break;
            case -104:
                // Failed replies still count down. With rangeDays 2, the first failure leaves 1
                // and only rebuilds the content; the second reaches 0, closes the progress dialog
                // and shows the error with businessDetail's message.
                this.activity.rangeDays--;
                this.activity.buildContent();
                if (this.activity.rangeDays == 0) {
                    DialogUtil.dismissProgress();
                    DialogUtil.showMessageDialog(this.activity, this.activity.titleText, BjApplication.orDefaultMsg(this.activity.businessDetail.message), "确定", new CallReminderDetailErrorOkListener(this), null, null);
                }
                break;
            // The record query failed; the OK button runs CallReminderRecordErrorOkListener, which
            // is given this handler.
            case -101:
                DialogUtil.dismissProgress();
                DialogUtil.showMessageDialog(this.activity, "未接来电查询", BjApplication.orDefaultMsg(this.activity.recordResult.message), "确定", new CallReminderRecordErrorOkListener(this), null, null);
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
                // Code 0 is the only success value; stopAllServices runs before the dialog with
                // subscribeSuccessMsg, and the event sent is "99".
                if (BjApplication.orderResult.code == 0) {
                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, this.activity.subscribeSuccessMsg, "", "确定", null);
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
                // An index of 0 means the query succeeded. An empty item list then gets a notice
                // dialog, so openCallRecords runs only when there is at least one record.
                if (this.activity.recordResult.index == 0) {
                    if (this.activity.recordResult.items.size() == 0) {
                        DialogUtil.showMessageDialog(this.activity, "来电提醒", "温馨提醒：您没有来电提醒记录", "确定", new CallReminderNoRecordOkListener(this), null, null);
                    } else {
                        this.activity.openCallRecords();
                    }
                } else {
                    DialogUtil.showMessageDialog(this.activity, "未接来电查询", BjApplication.orDefaultMsg(this.activity.recordResult.message), "确定", new CallReminderRecordFailOkListener(this), null, null);
                }
                break;
            case 104:
                this.activity.rangeDays--;
                // The list is replaced only on success, by clearing it and copying every entry in
                // order. A failed reply keeps the previous businessList, but buildContent still
                // runs.
                if (this.activity.businessDetail.code == 0) {
                    this.activity.businessList.clear();
                    Vector items = this.activity.businessDetail.entries;
                    Iterator iterator = items.iterator();

                    while(iterator.hasNext()) {
                        SubscribeItem item = (SubscribeItem)iterator.next();
                        this.activity.businessList.add(item);
                    }
                }

                this.activity.buildContent();
                // When several replies are pending, only the one that brings rangeDays to 0 closes
                // the progress dialog.
                if (this.activity.rangeDays == 0) {
                    DialogUtil.dismissProgress();
                }

                // Unlike the -104 path, this failure dialog appears on every failed reply, even
                // while rangeDays is still above 0.
                if (this.activity.businessDetail.code != 0) {
                    DialogUtil.showMessageDialog(this.activity, this.activity.titleText, BjApplication.orDefaultMsg(this.activity.businessDetail.message), "确定", new CallReminderDetailFailOkListener(this), null, null);
                }
                break;
            case 105:
                DialogUtil.dismissProgress();
                // Status 0 is success and uses unsubscribeSuccessMsg with event "98". Any other
                // status shows the failure dialog and sends "-98".
                if (BjApplication.statusMessage.status == 0) {
                    BjApplication.stopAllServices(this.activity);
                    DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_successed, this.activity.unsubscribeSuccessMsg, "", "确定", null);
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

        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs; codes not listed above do nothing here.
        return false;
    }
}
