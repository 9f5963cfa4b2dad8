/*
 * Re-sends the order from the confirm screen. It shows a progress dialog, starts an OrderService
 * request for the screen's bizCode with loadCallback, and sets unusedFlag back to 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

//点击"重设"：显示进度框并重新发起请求
final class ResetOrderClickListener implements View.OnClickListener {
    
    /**
     * Holds the OrderConfirmClickListener; its own activity field is the screen that the request
     * and the flag use.
     */
    final OrderConfirmClickListener activity;
    
    ResetOrderClickListener(OrderConfirmClickListener host) {
        this.activity = host;
    }

    public void onClick(View v) {
        DialogUtil.showProgress(activity.activity,new EmptyClickListener(this),null);
        new OrderService(activity.activity
                ,activity.activity.loadCallback,String.valueOf(0),activity.activity.bizCode,"",0).requestOrder();
        activity.activity.unusedFlag = 0;
    }

}
