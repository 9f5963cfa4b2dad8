package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.ClickTracker;

import java.util.HashMap;

// 持有 相关业务订购确认窗口中，确认订购的事件实现
final class CallReminderCancelClickListener implements View.OnClickListener {
    /**
     * Runs when the user confirms ordering the related business in the dialog.
     */
    final CallReminderUnsubscribeClickListener holder;
    
    CallReminderCancelClickListener(
            final CallReminderUnsubscribeClickListener host) {
        this.holder = host;
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        
        // selectedItem, the related business whose 立即订购 was tapped, must already be set when
        // the dialog opens. Its bizCode is passed to orderProduct.
        holder.activity.orderProduct(holder.activity.selectedItem.bizCode);
        
        // 打点
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ClickTracker.pageIdKey, holder.activity.bizCode);// 页面Id
        // The tracking call is made after the request starts, using button id 24.
        params.put(ClickTracker.buttonIdKey, "24");// 按钮Id
        ClickTracker.trackButtonClick(params);
    }
    
}
