/*
 * Behaves the same as ClearHeartSmsClickListener: it empties moodEdit and restores the stored
 * hintText as its hint, so only the hint remains visible.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//持有“心情短语”的清除按钮
final class ClearTextClickListener implements View.OnClickListener {
    
    final FetionUnsubscribeMessageHandler holder;
    
    ClearTextClickListener(final FetionUnsubscribeMessageHandler host) {
        this.holder = host;
    }

    // 点击“清空”将心情短语框置空
    public void onClick(View v) {
        holder.activity.moodEdit.setText("");
        holder.activity.moodEdit.setHint(holder.activity.hintText);
    }

}
