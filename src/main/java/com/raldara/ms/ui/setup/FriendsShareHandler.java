/*
 * Closes the progress dialog when the share data load ends. On success (100) it first calls the
 * activity's getStatusBarHeight; codes other than 100 and -1 are ignored.
 */
package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class FriendsShareHandler extends Handler
{
	final FriendsShareActivity activity;

	FriendsShareHandler(FriendsShareActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1: {
				DialogUtil.dismissProgress();
				break;
			}
			case 100: {
				activity.getStatusBarHeight();
				DialogUtil.dismissProgress();
				break;
			}
		}
	}
}
