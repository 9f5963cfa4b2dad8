/*
 * Handles a tap on a subscribed item's button. It reports code515514, stores the tapped
 * SubscribeItem as selectedItem, logs button 23 and shows a confirm dialog with dinggouText. The
 * dialog's buttons run PrintingConfirmClickListener or PrintingCancelClickListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.ClickTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

//彩印业务：点击“退订”项时记录所选项并弹出确认框
final class ColorPrintingSubscribeClickListener implements View.OnClickListener {
    final ColorPrintingUnsubscribeActivity activity;

    ColorPrintingSubscribeClickListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515514);
        // The view's tag must hold a SubscribeItem, or the cast throws. It is stored before the
        // dialog opens, so it is in place before either button can be tapped.
        activity.selectedItem = (SubscribeItem) v.getTag();
        //打点
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
        params.put(ClickTracker.buttonIdKey,"23");//按钮Id
        ClickTracker.trackButtonClick(params);
        DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                activity.dinggouText,
                "确定", new PrintingConfirmClickListener(this),
                "取消", new PrintingCancelClickListener(this));

    }

}
