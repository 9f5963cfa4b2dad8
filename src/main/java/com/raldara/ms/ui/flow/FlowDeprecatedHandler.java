/*
 * Applies each request result that the listener classes post for the older flow screen: status
 * results (0, -1), fetch results (1, -2), order query results (2, -3) and sync results (4, -4).
 * Every message first calls finishOneLoad. Any exception thrown while handling a branch is caught
 * and dropped.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.AndFamilyActivity;
import com.raldara.ms.ui.view.DialogUtil;

class FlowDeprecatedHandler extends Handler {
	FlowDeprecatedHandler(FlowActivityDeprecated a) { activity = a; }
	FlowActivityDeprecated activity;
	
	@Override
	public void handleMessage(Message msg) {
		try {
			// Called before the switch, so every message, including errors and unknown codes,
			// counts as one finished load.
			activity.finishOneLoad();
			switch (msg.what) {
			case 0:
				// Flow data is shown only when the cached query result code is 0; otherwise the
				// values are cleared, as on message -1.
				if (BjApplication.queryResult.code == 0)
					activity.showFlowData();
				else {
					activity.clearFlowValues();
				}
				break;
			case -1:
				activity.clearFlowValues();
				break;
			case 1:
				activity.hasCache = false;
				if (BjApplication.recommendData.code == 0) {
					activity.refreshAddButton();
				}
				break;
			case 2:
				// Copies the order fields from BjApplication.orderInfo into extras for
				// AndFamilyActivity.
				Intent i = new Intent();
				i.putExtra("status", BjApplication.orderInfo.status);
				i.putExtra("isorder188", BjApplication.orderInfo.isOrder188);
				i.putExtra("isorderFlow100", BjApplication.orderInfo.isOrderFlow100);
				i.putExtra("bizcode", BjApplication.orderInfo.bizCode);
				i.putExtra("detailurl", BjApplication.orderInfo.detailUrl);
				i.setClass(activity.activity, AndFamilyActivity.class);
				activity.activity.startActivity(i);
				break;
			case 4:
				// queryState goes back to 0 whether or not the sync succeeded; message -4 resets
				// it the same way on error.
				if (BjApplication.flowStatus.code == 0) {
					activity.reloadShareItems(1);
					activity.setupAdapter();
					activity.restartAutoScroll();
				}
				activity.queryState = 0;
				break;
			case -2:
				activity.hasCache = false;
				break;
			case -3:
				// Shows the error text that FlowDeprecatedQueryListener posted as msg.obj.
				DialogUtil
						.showDialog(
								activity,
								"提示",
								(String) msg.obj,
								"确定", null,
								"", null);
				
				break;
			case -4:
				activity.queryState = 0;
				break;
			}
		} catch (Exception e) {
		}
	}
}
