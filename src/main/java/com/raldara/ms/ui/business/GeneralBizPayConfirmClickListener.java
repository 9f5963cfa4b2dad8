/*
 * Retries the order from the pay screen. It shows a progress dialog, sends a new OrderService
 * request for the screen's bizCode with loadListener as the callback, and sets the screen's status
 * back to 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

//点击"重设"：显示进度框并重新发起请求
final class GeneralBizPayConfirmClickListener implements View.OnClickListener {
    
    /**
     * Despite its name, this field holds the GeneralBizPayClickListener; the screen itself is that
     * object's activity field.
     */
    final GeneralBizPayClickListener activity;
    
    GeneralBizPayConfirmClickListener(GeneralBizPayClickListener activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
    	DialogUtil.showProgress(activity.activity,new ResetNoOpClickListener(this),null);
        new OrderService(activity.activity, activity.activity.loadListener,
                String.valueOf(0), activity.activity.bizCode, "", 0).requestOrder();
        activity.activity.status = 0;
    }
    
}
