package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 and 2 get the same handling; any other code is ignored.
 */
final class VipExchangeHandler extends Handler {

	final VipExchangeActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		 case 1:
		 	activity.hideLoading();
		 	activity.getStatusBarHeight();
		 break;
		 case 2:
		 	activity.hideLoading();
		 	activity.getStatusBarHeight();
		 break;
		}
	}
	
	VipExchangeHandler(VipExchangeActivity exchangeActivity) {
		activity = exchangeActivity;
	}
}
