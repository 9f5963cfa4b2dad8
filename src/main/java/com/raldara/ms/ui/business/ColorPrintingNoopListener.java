/*
 * Click listener with an empty onClick, so a click has no effect. It only holds the confirm
 * listener passed to its constructor.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 彩印 - 空点击监听器
 */
final class ColorPrintingNoopListener implements View.OnClickListener {
    final ColorPrintingConfirmClickListener parent;

    ColorPrintingNoopListener(ColorPrintingConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
