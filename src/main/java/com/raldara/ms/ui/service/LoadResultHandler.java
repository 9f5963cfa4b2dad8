/*
 * Reacts to the codes that SendLoadResultCallback posts, after dismissing the progress dialog.
 * Code 1 always shows the title dialog.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class LoadResultHandler extends Handler {

	final BizFreeFragment owner;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		DialogUtil.dismissDialog();
		switch(msg.what) {
		case 0: {
			// A success message still shows the title dialog when AppState.refreshState.resultCode
			// is non-zero; only zero marks the data loaded and calls onBecomeVisible.
			if(AppState.refreshState.resultCode != 0)
				owner.showBizTitleDialog();
			else {
				owner.dataLoaded = true;
				owner.onBecomeVisible();
			}
			break;
		}
		case 1: {
			owner.showBizTitleDialog();
			break;
		}
		}
	}
	
	LoadResultHandler(BizFreeFragment fragment) {
		owner = fragment;
	}
}
