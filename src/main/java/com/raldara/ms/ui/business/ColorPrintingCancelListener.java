/*
 * Click listener that passes the activity's pendingCode to submitCaiyu. It reaches the activity
 * through its parent confirm listener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 彩印 - 确认后执行取消
 */
final class ColorPrintingCancelListener implements View.OnClickListener {
    final ColorPrintingConfirmClickListener parent;

    ColorPrintingCancelListener(ColorPrintingConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.submitCaiyu(parent.activity.pendingCode);
    }
}
