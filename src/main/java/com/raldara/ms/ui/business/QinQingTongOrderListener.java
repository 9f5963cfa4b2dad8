/*
 * Handles a click on a list item's button. It records a product tracking code, stores the
 * SubscribeItem tagged on the view as the activity's bizInfo and sends a tracking event with the
 * value "27". It then asks for confirmation in a dialog whose two buttons get listeners built
 * around this one.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 亲情通 - 列表项按钮
 * 点击后显示确认对话框
 */
final class QinQingTongOrderListener implements View.OnClickListener {
    final QinQingTongUnsubscribeActivity activity;

    QinQingTongOrderListener(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.trackProduct(ProductCodes.code515713);
        // The item is stored before the dialog opens, so the activity holds the chosen item while
        // confirmation is pending.
        activity.bizInfo = (SubscribeItem) v.getTag();
        // Webtrends tracking
        HashMap<String, String> params = new HashMap<>();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "27");
        WebtrendsTracker.trackButtonClick(params);
        DialogUtil.showDialog(activity, activity.titleText, activity.unsubscribeText,
                "确定", new UnsubscribeSuccessLogClickListener(this), 
                "取消", new UnsubscribeFailLogClickListener(this));
    }
}
