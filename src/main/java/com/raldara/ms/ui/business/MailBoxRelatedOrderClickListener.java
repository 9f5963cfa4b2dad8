/*
 * Handles a tap on a mailbox service entry. It reports code515214, logs button 23 under the
 * activity's bizCode, stores the tapped SubscribeItem as subscription, and shows a confirm dialog.
 * 确定 runs MailBoxUnsubscribeConfirmClickListener and 取消 runs MailBoxStatClickListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.ClickTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

//持有信箱业务 退订点击事件的实现
final class MailBoxRelatedOrderClickListener implements View.OnClickListener {
    final MailBoxUnsubscribeActivity activity;
    
    MailBoxRelatedOrderClickListener(final MailBoxUnsubscribeActivity host) {
        this.activity = host;
        
    }
    
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515214);
        
        // 打点
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ClickTracker.pageIdKey, activity.bizCode);// 页面名
        params.put(ClickTracker.buttonIdKey, "23");// 按钮Id
        ClickTracker.trackButtonClick(params);
        
        // The tag must be a SubscribeItem, or the cast throws. It is stored before the dialog
        // opens, so it is set before either button can be tapped.
        activity.subscription = (SubscribeItem) v.getTag();
        
        DialogUtil.showConfirmDialog(activity,activity.titleText,activity.subscribeText,
                "确定", new MailBoxUnsubscribeConfirmClickListener(this), "取消",
                new MailBoxStatClickListener(this));
        
    }
}
