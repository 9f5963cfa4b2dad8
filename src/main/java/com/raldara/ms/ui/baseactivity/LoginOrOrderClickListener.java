/*
 * Handles the secondary button on the packages detail screen. While the button shows the login
 * label, a click starts the login screen for a result with request code 1. Otherwise the click is
 * recorded with bizCode, and the user is asked to confirm the unsubscribe.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 点击“立即登录”时打开登录页，否则弹出退订确认框的监听
 * 
 */
final class LoginOrOrderClickListener implements View.OnClickListener {
	final PackagesDetailActivity activity;
	
	LoginOrOrderClickListener(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The button's text alone picks the branch, so the label set elsewhere must match this
		// literal exactly.
		if (this.activity.secondaryButton.getText().equals("立即登录")) {
			Intent intent = new Intent(this.activity,
					LoginDialogActivity.class);
			intent.putExtra("model", 0);
			intent.putExtra("cometype", 0);
			intent.putExtra("tag", "PackagesDetailActivity");
			this.activity.startActivityForResult(intent, 1);
		} else {
			HashMap<String, String> unsubscribeParams = new HashMap<String, String>();
			unsubscribeParams.put(WebtrendsTracker.paramSiN,
					this.activity.bizCode);
			unsubscribeParams.put(WebtrendsTracker.paramSiX,
					"27");
			WebtrendsTracker.trackButtonClick(unsubscribeParams);
			
			String unsubscribeTip = this.activity.getResources().getString(
					R.string.client_msg_taocan_tuiding_text);
			// Confirming runs the activity's primaryClickListener, and cancelling runs a
			// StatsClickListener built around this listener.
			DialogUtil.showConfirmDialog(this.activity, "提示",
					unsubscribeTip, "确定",
					this.activity.primaryClickListener, "取消",
					new StatsClickListener(this));
		}
	}
}
