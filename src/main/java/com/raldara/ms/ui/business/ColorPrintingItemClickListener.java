/*
 * Makes the list single-choice: a tap clears the checked state of every adapter row, checks only
 * the tapped position and redraws the list.
 */
package com.raldara.ms.ui.business;

import android.view.View;
import android.widget.AdapterView;

//持有彩印设置List列表选择项时事件的实现
final class ColorPrintingItemClickListener implements AdapterView.OnItemClickListener {
    
    final ColorPrintingUnsubscribeActivity activity;
    
    ColorPrintingItemClickListener(ColorPrintingUnsubscribeActivity host) {
        this.activity = host;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ColorPrintingUnsubscribeActivity.ListItem item = (ColorPrintingUnsubscribeActivity.ListItem)activity.listItems.get(position);
        // Unchecking every row first leaves exactly one row checked, even when the tap lands on
        // the row that was already checked.
        for (int cntI = 0; cntI < activity.adapter.getCount(); ++cntI) {
            activity.adapter.setChecked(cntI, false);
        }
        activity.adapter.setChecked(position, true);
        activity.adapter.notifyDataSetChanged();
    }
    
}
