/*
 * No-op click handler kept with its SendSmsConfirmClickListener holder, for the SMS dialog's
 * cancel button; a tap changes nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

// 空的点击监听
final class SendSmsCancelListener implements View.OnClickListener {
    
    final SendSmsConfirmClickListener holder;
    
    // 构造方法
    SendSmsCancelListener(SendSmsConfirmClickListener host) {
        this.holder = host;
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
    
    }
}
