/*
 * Handler that toggles MyBizActivity's loading dialog: message what 0 shows it and what 1 hides
 * it.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

final class BizHandler extends Handler {
    final MyBizActivity activity;

    BizHandler(MyBizActivity myBizActivity) {
        activity = myBizActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored after the base handling.
        switch (msg.what) {
            case 0 :
            	activity.showLoadingDialog(true);
                break;
            case 1 :
            	activity.showLoadingDialog(false);
                break;
        }
    }
}
