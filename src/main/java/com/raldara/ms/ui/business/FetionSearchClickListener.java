/*
 * Submits the mood phrase: the box is locked against further edits, then its current text is
 * passed to the host's submitBizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

//持有“飞信”修改“心情短语”的点击事件的实现
final class FetionSearchClickListener implements View.OnClickListener {
    
    final ConfirmSignatureListener holder;
    
    FetionSearchClickListener(ConfirmSignatureListener host) {
        this.holder = host;
    }
    
    public void onClick(View v) {
        holder.host.moodEdit.setEnabled(false);
        
        holder.host.submitBizCode(holder.host.moodEdit.getText().toString());
        
    }
    
}
