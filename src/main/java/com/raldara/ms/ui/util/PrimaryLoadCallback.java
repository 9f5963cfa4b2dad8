/*
 * Forwards HttpService load results to the owner's handler. A failure becomes a message with what
 * -1, the error code in arg1 and the message text in obj; success sends an empty message with what
 * 1.
 */
package com.raldara.ms.ui.util;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 
 * 页面加载处理
 * 
 */
final class PrimaryLoadCallback implements HttpService.DataListener {
    
    
    PrimaryLoadCallback(OrderItemHandler activity) {
        this.owner = activity;
    }

    /**
     * 通知加载失败
     */
    @Override
    public void loadDataError(int errorCode, String message) {
        Message msg = this.owner.handler.obtainMessage();
        msg.what = -1;
        msg.arg1 = errorCode;
        msg.obj = message;
        msg.sendToTarget();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadDataFinish() {
        this.owner.handler.sendEmptyMessage(1);
    }
    
    
    final OrderItemHandler owner;
}
