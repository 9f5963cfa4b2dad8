/*
 * On click, disables the activity's edit text and then passes its current text to submitCaiyu, so
 * the field is locked before its content is read.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class ColorPrintingSubmitClickListener implements View.OnClickListener {
    final ColorPrintingSaveClickListener holder;

    ColorPrintingSubmitClickListener(ColorPrintingSaveClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.editText.setEnabled(false);
        holder.activity.submitCaiyu(
                holder.activity.editText.getText().toString());
    }
}
