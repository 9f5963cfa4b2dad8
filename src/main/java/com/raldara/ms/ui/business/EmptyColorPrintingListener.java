/*
 * No-op click handler for the color-printing screen; ColorPrintingOrderClickListener passes it as
 * the 取消 action of its confirm dialog.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//空的点击监听
final class EmptyColorPrintingListener implements View.OnClickListener {
    
    final ColorPrintingUnsubscribeActivity activity;
    
    EmptyColorPrintingListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
    }
    
}
