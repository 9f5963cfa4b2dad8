package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * what 1 lays out the detail page and what 2 shows the error text; any other code is ignored.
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
		 	Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		 break;
		}
	}
	
	VipExchangeHandler(VipExchangeActivity exchangeActivity) {
		activity = exchangeActivity;
	}
}
