/*
 * Clears the mood-phrase box of the holder's activity and puts back hintText as its hint, the
 * value HeartSmsTextClickListener stores when it shows a phrase.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//持有“心情短语”的清除按钮
final class ClearHeartSmsClickListener implements View.OnClickListener {
    
    final FetionUnsubscribeMessageHandler holder;
    
    ClearHeartSmsClickListener(final FetionUnsubscribeMessageHandler host) {
        this.holder = host;
    }

    // 点击“清空”将心情短语框置空
    public void onClick(View v) {
        holder.activity.moodEdit.setText("");
        holder.activity.moodEdit.setHint(holder.activity.hintText);
    }

}
