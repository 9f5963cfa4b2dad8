/*
 * Handles the decline button of a confirmation dialog by logging button -24 under the holder
 * activity's bizCode; it changes no other state.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.ClickTracker;

import java.util.HashMap;

// 持有 退订确认窗口中，放弃退订的事件实现
final class ReportNegativeClickListener implements View.OnClickListener {
    final CallReminderUnsubscribeClickListener holder;
    
    ReportNegativeClickListener(
            final CallReminderUnsubscribeClickListener host) {
        this.holder = host;
        
    }
    
    public void onClick(View v) {
        
        // 打点
        HashMap<String, String> params = new HashMap<String, String>();
        // The page id here is the activity's bizCode field, not a getPageId() value.
        params.put(ClickTracker.pageIdKey, holder.activity.bizCode);// 页面Id
        params.put(ClickTracker.buttonIdKey, "-24");// 按钮Id
        ClickTracker.trackButtonClick(params);
    }
}
