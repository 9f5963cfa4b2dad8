/*
 * Shows the pending mood phrase in the box and records it as the hint text that the clear
 * listeners later restore. For example, a pendingMessage of abc sets the text abc and the hintText
 * 心情短语:abc.
 */
package com.raldara.ms.ui.business;

import android.view.View;

// 持有心情短语点击方法
final class HeartSmsTextClickListener implements View.OnClickListener {
    final FetionUnsubscribeMessageHandler holder;
    
    HeartSmsTextClickListener(final FetionUnsubscribeMessageHandler host) {
        this.holder = host;
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        
        holder.activity.moodEdit.setText(holder.activity.pendingMessage);
        holder.activity.moodEdit.setHint("心情短语:"
                + holder.activity.pendingMessage);
        // hintText is read back from the hint just set, so it always equals the prefixed phrase.
        holder.activity.hintText = holder.activity.moodEdit.getHint().toString();
        
    }
}
