/*
 * Takes the first selected entry in the activity's list as pendingCode and, when one is set, asks
 * the user to confirm it. 确定 gets a ColorPrintingCancelListener and 取消 gets a
 * ColorPrintingNoopListener, both built around this object.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

import java.util.Vector;

//持有彩印设置确定选择内容设置彩印内容时，事件的实现
final class ColorPrintingConfirmClickListener implements View.OnClickListener {
    final ColorPrintingUnsubscribeActivity activity;

    ColorPrintingConfirmClickListener(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        //获得被选中的向量值
        for (ColorPrintingUnsubscribeActivity.ListItem item : (Vector<ColorPrintingUnsubscribeActivity.ListItem>) activity.listItems) {
            // The loop stops at the first selected item, so if several are flagged only the
            // earliest label is used.
            if (item.selected) {
                activity.pendingCode = item.label;
                break;
            }
        }
        // If no item is selected, pendingCode keeps its earlier value, and the dialog is skipped
        // only while that value is still null.
        if (activity.pendingCode != null) {
            //弹出确认框
            String dialog = "您即将要设置的彩印内容为：" + activity.pendingCode;
            DialogUtil.showConfirmDialog(activity,"提示", dialog, "确定",
                    new ColorPrintingCancelListener(this),
                    "取消", new ColorPrintingNoopListener(this));
        }
    }

}
