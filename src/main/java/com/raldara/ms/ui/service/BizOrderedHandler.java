/*
 * Applies results of the two ordered-business requests on the UI thread. OrderedBizListener sends
 * what 0 for success and 1 for error of the main request; OrderedBizSecondaryListener sends 2 and
 * 3 for the secondary one. Each message lowers loadState by one, and every message ends with
 * checkLoginAndLoad.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;

final class BizOrderedHandler extends Handler {
	final MyBizOrderedActivity activity;

	BizOrderedHandler(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Decremented once per message before the switch, whatever the code.
		this.activity.loadState--;
		switch (msg.what) {
		case 0:
			this.activity.scrollView.onRefreshComplete();
			// A resultCode of 0 builds the ordered sections. Any other code builds the recommend
			// sections, moves pageIndex on and toasts the remark.
			if (AppState.orderedBizData.resultCode == 0) {
				this.activity.dataLoaded = true;
				this.activity.buildOrderedSections();
			} else {
				this.activity.buildRecommendSections();
				this.activity.pageIndex++;
				Toast.makeText(
						this.activity,
						BjApplication.orDefaultMsg(AppState.orderedBizData.remark),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			this.activity.scrollView.onRefreshComplete();
			this.activity.pageIndex++;
			Toast.makeText(
					this.activity,
					BjApplication.orDefaultMsg(AppState.orderedBizData.message),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(
					this.activity,
					BjApplication
							.orDefaultMsg(AppState.secondaryBizData.message),
					Toast.LENGTH_SHORT).show();
			this.activity.pageIndex++;
			break;
		case 2:
			if (AppState.secondaryBizData.resultCode == 0) {
				this.activity.dataLoaded = true;
				// When the secondary request succeeds, the choice of sections still follows the
				// main request's resultCode.
				if (AppState.orderedBizData.resultCode == 0) {
					this.activity.buildOrderedSections();
				} else {
					this.activity.buildRecommendSections();
				}
			} else {
				Toast.makeText(
						this.activity,
						BjApplication
								.orDefaultMsg(AppState.secondaryBizData.remark),
						Toast.LENGTH_SHORT).show();
				this.activity.pageIndex++;
			}
			break;
		}
		// Runs after every branch, including codes the switch does not handle.
		this.activity.checkLoginAndLoad();
	}
}
