/*
 * Reacts only to message 10000, which makes the activity run its share method. Every other message
 * code is ignored.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

final class ReChargeProgressHandler extends Handler {
	final ReChargeWebActivity activity;
	ReChargeProgressHandler(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
	if(msg.what==10000){
	    activity.shareToWeChat();
	}
       
    }
};
