/*
 * No-op click handler for the color-printing screen; ColorPrintingResultHandler gives it to
 * DialogUtil as the 确定 action of its message dialogs.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//空的点击监听
final class EmptyColorPrintingClickListener implements View.OnClickListener {
    
    final ColorPrintingUnsubscribeActivity activity;

    EmptyColorPrintingClickListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        
    }

}
