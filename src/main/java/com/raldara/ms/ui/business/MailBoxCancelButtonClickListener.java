/*
 * Handles a cancel tap on a mailbox subscription row. It saves the row's SubscribeItem, posts the
 * unsubscribe product code and records the click with paramSiX 27. It then opens a confirmation
 * dialog whose two buttons get listeners built on this object.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class MailBoxCancelButtonClickListener implements View.OnClickListener {
    final MailBoxUnsubscribeActivity activity;

    MailBoxCancelButtonClickListener(MailBoxUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a SubscribeItem, or the cast throws. The item is stored before the
        // dialog opens, so it is already set when either button is pressed.
        activity.subscription = (SubscribeItem) v.getTag();
        BjApplication.sendMessageAlt(ProductCodes.mailBoxUnsubscribe);

        HashMap<String, String> trackingData = new HashMap<String, String>();
        trackingData.put(WebtrendsTracker.paramSiN, activity.bizCode);
        trackingData.put(WebtrendsTracker.paramSiX, "27");
        WebtrendsTracker.trackButtonClick(trackingData);

        DialogUtil.showDialog(
                activity,
                activity.titleText, activity.unsubscribeText,
                "确定", new MailBoxSuccessLogClickListener(this),
                "取消", new MailBoxFailLogClickListener(this));
    }
}
