/*
 * On click, disables the edit text of the activity reached through the holding
 * ColorPrintingSaveClickListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ColorPrintingDisableClickListener implements View.OnClickListener {
    final ColorPrintingSaveClickListener holder;

    ColorPrintingDisableClickListener(ColorPrintingSaveClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.editText.setEnabled(false);
    }
}
