/*
 * Handles the fragment's load messages, always after calling statusBarHeight. what=0 checks the
 * menu tree, and what=2 checks operateData. On success, either one builds its list and sets
 * loadCompleted once waitCount is 0 or below. On failure, and for what=1 and 3, a poll thread
 * retries. Other what values do nothing more.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;

//处理数据加载
final class LoadHandler extends Handler {
	final ServiceBaseFragment owner;

	LoadHandler(ServiceBaseFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		owner.statusBarHeight();
		ServiceBaseFragment.PollThread thread;

		switch (message.what) {
		case 0:
			if (AppState.menuTree.resultCode == 0) {
				if (owner.waitCount <= 0) {
					owner.loadCompleted = true;
				}
				owner.buildPackageList();
			} else {
				owner.startPollThread();
			}
			break;

		case 1:
			owner.startPollThread();
			break;

		case 2:
			if (BjApplication.operateData.status == 0) {
				if (owner.waitCount <= 0) {
					owner.loadCompleted = true;
				}
				owner.buildComboList();
			} else {
				// Returns before a PollThread is made if the base activity has already finished.
				// With no base activity, the retry still runs.
				if (owner.baseActivity != null && owner.baseActivity.finished)
					return;

				thread = owner.new PollThread();
				thread.text = BjApplication.operateData.remark;
				thread.start();
			}
			break;

		case 3:
			if (owner.baseActivity != null && owner.baseActivity.finished)
				return;

			thread = owner.new PollThread();
			// obj must be a String or null, or the cast fails. The text shown comes from
			// BjApplication.checkErrorMsg.
			thread.text = BjApplication.checkErrorMsg((String) message.obj);
			thread.start();
		}
	}
}
