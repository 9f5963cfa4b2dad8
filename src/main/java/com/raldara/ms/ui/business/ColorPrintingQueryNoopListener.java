/*
 * Click listener with an empty onClick, so a click on its view has no effect. It holds the query
 * click listener passed to its constructor.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 空点击监听器
 */
final class ColorPrintingQueryNoopListener implements View.OnClickListener {
    final ColorPrintingQueryClickListener parent;

    ColorPrintingQueryNoopListener(ColorPrintingQueryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
