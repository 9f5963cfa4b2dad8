/*
 * Shows a long toast with a fixed load-error text on the working message's activity, then finishes
 * that activity.
 */
package com.chinamobile.contacts.im.mms2.data;

import android.widget.Toast;

final class MmsLoadErrorNotice implements Runnable {    
    final WorkingMessage workingMessage;
    MmsLoadErrorNotice(WorkingMessage workingMessage) {
        this.workingMessage = workingMessage;
    }
    
    @Override
    public void run() {
        Toast.makeText(workingMessage.mActivity, "彩信加载时出错", Toast.LENGTH_LONG).show();
        workingMessage.mActivity.finish();
    }
}
