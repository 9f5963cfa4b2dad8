/*
 * Handles the order tap on the color-printing screen. It reports code515515, logs button 27 for
 * the current page and shows a confirm dialog titled yewuTitle with tuidingText. 确定 runs a
 * ColorPrintingRefreshClickListener built on this object, and 取消 runs a no-op listener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.ClickTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

//彩印业务：点击订购时打点并弹出确认框
final class ColorPrintingOrderClickListener implements View.OnClickListener {
    final ColorPrintingUnsubscribeActivity activity;

    ColorPrintingOrderClickListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515515);
        //打点
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
        params.put(ClickTracker.buttonIdKey,"27");//按钮Id
        ClickTracker.trackButtonClick(params);
        DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                activity.tuidingText,
                "确定", new ColorPrintingRefreshClickListener(this),
                "取消", new EmptyColorPrintingListener(activity));

    }

}
