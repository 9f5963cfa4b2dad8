/*
 * Confirms the text typed into the box. It hides the soft keyboard if one is shown, then asks
 * whether to set the box's current text. 确定 runs ColorPrintingSubmitClickListener and 取消 runs
 * ColorPrintingDisableClickListener.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raldara.ms.ui.view.DialogUtil;

//持有“彩印内容”“确定”按钮点击事件的实现
final class ColorPrintingSaveClickListener implements View.OnClickListener {
    
    final ColorPrintingUnsubscribeActivity activity;
    
    ColorPrintingSaveClickListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        
        InputMethodManager inputM = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null, and hiding the keyboard needs that view's window token,
        // so both checks guard the call.
        if (inputM.isActive() && activity.getCurrentFocus() != null) {
            inputM.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        
        // The text is read at click time, so the dialog shows what the box holds now; an empty box
        // gives only the prefix.
        String dialog = "您即将要设置的彩印内容为："
                + activity.editText.getText().toString();
        DialogUtil.showConfirmDialog(activity,"提示", dialog, "确定",
                new ColorPrintingSubmitClickListener(this),
                "取消", new ColorPrintingDisableClickListener(this));
        
    }
    
}
