/*
 * Share button for pull activities: sends the page id through the application, logs it under the
 * activity's class name, then opens the share screen. Unlike the other share listeners, it records
 * no tracking event.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.util.FileLogger;

final class PullShareClickListener implements View.OnClickListener {
	final BjBasePullActivity activity;

	PullShareClickListener(BjBasePullActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		String siX = activity.getPageId();
		FileLogger.debug(activity.simpleClassName, "" + siX);
		BjApplication.sendMessageAlt(siX);

		Intent intent = new Intent(activity, ShareActivity.class);
		activity.startActivity(intent);
	}
}
