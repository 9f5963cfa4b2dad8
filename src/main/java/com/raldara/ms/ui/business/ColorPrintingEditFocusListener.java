/*
 * Unlocks the text box for editing. It reports code515512, enables and focuses the box, moves the
 * cursor after the existing text and forces the soft keyboard up.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

//点击后使彩印内容输入框可编辑、获得焦点并弹出软键盘
final class ColorPrintingEditFocusListener implements View.OnClickListener {
    final ColorPrintingUnsubscribeActivity activity;

    ColorPrintingEditFocusListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515512);
        activity.editText.setEnabled(true);
        activity.editText.setFocusable(true);
        // showSoftInput acts on the focused view, so the box must be enabled, focusable and
        // focused before the keyboard call.
        activity.editText.requestFocus();
        // The selection is set at the text length, e.g. 12 for a 12-character text, which puts the
        // cursor at the end.
        activity.editText.setSelection(activity.editText.getText().length());
        InputMethodManager imm = (InputMethodManager)activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.editText, InputMethodManager.SHOW_FORCED);

    }

}
