/*
 * Collects the fragment's two business-list loads. What 0 and 2 mark completed ordered and
 * secondary requests, and what 1 and 3 mark their failures. Each result with resultCode 0 raises
 * loadCount, and the content is rebuilt once both have arrived; a failure or a nonzero resultCode
 * shows the error dialog.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class ServiceListHandler extends Handler {
	final BusinessListFragment fragment;

	ServiceListHandler(BusinessListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.scrollView.onRefreshComplete();
		// The loading dialog is dismissed unless both counters are still 0.
		if (fragment.loadCount + fragment.dialogShowCount >= 1) {
			DialogUtil.dismiss();
		}
		switch (msg.what) {
		case 0:

			if (AppState.orderedBizData.resultCode == 0) {
				++fragment.loadCount;
				// For example, the first success leaves loadCount at 1 and waits; the second
				// raises it to 2, sets loading2 and triggers rebuildContent.
				if (fragment.loadCount >= 2) {
					fragment.loading2 = true;
					fragment.rebuildContent();
				}

			} else {
				fragment.showYewuDialog();
			}
			break;
		case 1:

			fragment.showYewuDialog();
			break;
		case 2:

			if (AppState.secondaryBizData.resultCode == 0) {
				++fragment.loadCount;
				if (fragment.loadCount >= 2) {
					fragment.loading2 = true;
					fragment.rebuildContent();
				}

			} else {
				fragment.showYewuDialog();
			}

			break;
		case 3:

			fragment.showYewuDialog();
			break;
		}
	}
}
