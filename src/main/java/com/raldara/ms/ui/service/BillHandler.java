/*
 * Applies history-bill query results on the UI thread. It stores the message text as the selected
 * month, hides the loader, and then updates the current page fragment with success, or with an
 * error naming the month.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;

final class BillHandler extends Handler {
	final MyBillActivity activity;

	BillHandler(MyBillActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// For what -1 this is the error text set by BillLoadListener; success is sent as an empty
		// message, so selectedMonth becomes null.
		this.activity.selectedMonth = ((String) msg.obj);
		FileLogger.info("result", "result==" + MyBillActivity.currentYearIndex);
		this.activity.hideLoading();
		switch (msg.what) {
		case 1:
			this.activity.applyPageState();
			this.activity.pageFragments[this.activity.currentPage]
					.showResult(true, "");
			break;
		case -1:
			// A currentYearIndex of -99999 starts login instead of showing the error and returns
			// before applyPageState runs.
			if (MyBillActivity.currentYearIndex == -99999) {
				FileLogger.info("result", "请求历史账单  -99999了");
				new LoginLauncher(activity).launchLogin("PackagesDetailActivity",
						true);
				return;
			}
			this.activity.applyPageState();

			this.activity.pageFragments[this.activity.currentPage]
					.showResult(false, this.activity.selectedMonth);
			FileLogger.info("adapter", "on error");
		}
	}
}
