/*
 * Starts unsubscribing from one item on tap. The SubscribeItem stored as the tapped view's tag
 * becomes the activity's bizInfo, the tap is tracked with 23, and a confirm dialog built from
 * titleText and subscribeText is shown.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class SelectUnsubscribeListener implements View.OnClickListener {
    final QinQingTongUnsubscribeActivity activity;

    SelectUnsubscribeListener(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cast needs every view using this listener to carry a SubscribeItem tag. Since
        // bizInfo is set before the dialog opens, it is already in place when either dialog button
        // is tapped.
        activity.bizInfo = (SubscribeItem) view.getTag();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "23");
        WebtrendsTracker.trackButtonClick(params);

        DialogUtil.showConfirmDialog(
                activity,
                activity.titleText,
                activity.subscribeText,
                "确定",
                new QinQingUnsubscribeListener(this),
                "取消",
                new QinQingStatCancelListener(this)
        );
    }
}
