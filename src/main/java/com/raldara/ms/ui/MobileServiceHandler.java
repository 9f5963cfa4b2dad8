/*
 * Runs BjMobileService.pollNotices on the handler's thread when a message with what 0 arrives.
 * Other codes are ignored.
 */
package com.raldara.ms.ui;

import android.os.Handler;
import android.os.Message;

final class MobileServiceHandler extends Handler {
	final BjMobileService service;
	MobileServiceHandler(BjMobileService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			service.pollNotices();
		}
		super.handleMessage(msg);
	}
}
