package com.chinamobile.contacts.im.mms2.data;

import android.widget.Toast;

final class WorkingMessage$5 implements Runnable {    
    final WorkingMessage workingMessage;
    WorkingMessage$5(WorkingMessage workingMessage) {
        this.workingMessage = workingMessage;
    }
    
    @Override
    public void run() {
        // Tells the user the MMS failed to load, then closes the screen.
        Toast.makeText(workingMessage.mActivity, "彩信加载时出错", Toast.LENGTH_LONG).show();
        workingMessage.mActivity.finish();
    }
}
