/*
 * Rebroadcasts a message with what 0 from BjMobileService as a SENT_SMS_ACTION intent, carrying
 * the message object under the extra content.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SmsHandler extends Handler{
	final BjMobileService service;
	SmsHandler(BjMobileService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
    	switch(msg.what){
    	case 0:
    		Intent sentIntent = new Intent("SENT_SMS_ACTION");
    		// msg.obj must be a String or null, otherwise the cast throws.
    		sentIntent.putExtra("content", (String)msg.obj);
    		service.sendBroadcast(sentIntent);
    		break;
    	}
    }
}
