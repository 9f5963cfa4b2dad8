/*
 * Logs a button-24 click for the activity of the holding ColorRingPendingClickListener, but only
 * while its orderType is 0; with any other order type the click does nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.ClickTracker;

import java.util.HashMap;

// 订购状态为0时打点
final class CallReminderStatusClickListener implements View.OnClickListener {
    final ColorRingPendingClickListener holder;
    
    CallReminderStatusClickListener(
            final ColorRingPendingClickListener host) {
        this.holder = host;
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        if(holder.activity.orderType==0) {
            // 打点
            HashMap<String, String> params = new HashMap<String, String>();
            // The page id comes from the activity's getPageId(), not from a bizCode field.
            params.put(ClickTracker.pageIdKey, holder.activity.getPageId());// 页面名
            params.put(ClickTracker.buttonIdKey, "24");// 按钮Id
            // The map is built fresh on each click, so these two keys are the only entries sent.
            ClickTracker.trackButtonClick(params);
        }
    }
    
}
