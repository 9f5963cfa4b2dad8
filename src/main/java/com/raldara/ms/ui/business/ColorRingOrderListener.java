/*
 * Handles a click on a list item's button in four steps. It records a product tracking code and a
 * tracking event with the value "23", then stores the SubscribeItem tagged on the clicked view in
 * the activity. Last, it shows a confirmation dialog whose confirm and cancel buttons get
 * listeners built around this one.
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
 * 彩铃 - 列表项按钮点击
 * 记录统计后弹出确认对话框
 */
final class ColorRingOrderListener implements View.OnClickListener {
    final ColorRingUnsubscribeActivity activity;

    ColorRingOrderListener(ColorRingUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.trackProduct(ProductCodes.code515414);
        // Webtrends tracking
        HashMap<String, String> params = new HashMap<>();
        params.put(WebtrendsTracker.paramSiN, activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "23");
        WebtrendsTracker.trackButtonClick(params);
        // Remember the item bound to the clicked view
        activity.subscribedItem = (SubscribeItem) v.getTag();
        // The dialog opens only after the item is stored, so the activity already holds the chosen
        // item while confirmation is pending.
        DialogUtil.showDialog(activity, activity.dialogTitle, activity.orderText,
                "确定", new ColorRingUnsubscribeConfirmClickListener(this), "取消", new ColorRingStatClickListener(this));
    }
}
