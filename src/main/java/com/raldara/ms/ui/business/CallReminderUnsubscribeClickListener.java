/*
 * Handles an unsubscribe tap on a call-reminder row. It stores the row's SubscribeItem on the
 * activity, records the click under paramSiX 23 with the bizCode, and then opens a confirmation
 * dialog. Listeners built on this object handle the dialog's confirm and cancel buttons.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class CallReminderUnsubscribeClickListener implements View.OnClickListener {
    final CallReminderUnsubscribeActivity activity;

    CallReminderUnsubscribeClickListener(CallReminderUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a SubscribeItem, or the cast throws ClassCastException. The
        // item is kept on the activity so it is still set when a dialog button is pressed.
        activity.selectedItem = (SubscribeItem) v.getTag();
        HashMap<String, String> trackingData = new HashMap<String, String>();
        trackingData.put(WebtrendsTracker.paramSiN, activity.bizCode);
        trackingData.put(WebtrendsTracker.paramSiX, "23");
        WebtrendsTracker.trackButtonClick(trackingData);

        DialogUtil.showDialog(
                activity,
                activity.titleText, activity.subscribeText,
                "确定", new CallReminderCancelClickListener(this),
                "取消", new ReportNegativeClickListener(this));
    }
}
