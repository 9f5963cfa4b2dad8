/*
 * Handles the result of a load and sends the user to FlowWarnSetupActivity, passing warnInfo.depth
 * as isorder. It uses the shared GoToActivityUtils.context to start the page.
 */
package com.raldara.ms.ui.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.setup.FlowWarnSetupActivity;

final class FlowWarnHandler extends Handler {

	final View view;
	final CountEntity warnInfo;
	
	FlowWarnHandler(View view, CountEntity warnInfo) {
		this.view = view;
		this.warnInfo = warnInfo;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 100 and -100 are HandlerDataListener's default success and error codes, so the view is
		// hidden and the page opens whether the load worked or failed. Any other what value does
		// nothing.
		if (msg.what == 100) {
			view.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("isorder", warnInfo.depth);
			intent.setClass(GoToActivityUtils.context, FlowWarnSetupActivity.class);
			GoToActivityUtils.context.startActivity(intent);
		} else if (msg.what == -100) {
			view.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("isorder", warnInfo.depth);
			intent.setClass(GoToActivityUtils.context, FlowWarnSetupActivity.class);
			GoToActivityUtils.context.startActivity(intent);
		}

	}
}
