/*
 * Abandons an edit of the mood phrase: the host's box is disabled, and both its text and its hint
 * are reset to the stored hintText.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//持有“飞信”修改“心情短语”的点击事件的实现
final class FetionClearClickListener implements View.OnClickListener {
    
    final ConfirmSignatureListener holder;
    
    FetionClearClickListener(ConfirmSignatureListener host) {
        this.holder = host;
    }
    
    // 禁用心情短语框，并恢复为提示文字
    public void onClick(View v) {
        holder.host.moodEdit.setEnabled(false);
        
        holder.host.moodEdit.setText(holder.host.hintText);
        holder.host.moodEdit.setHint(holder.host.hintText);
        
    }
    
}
