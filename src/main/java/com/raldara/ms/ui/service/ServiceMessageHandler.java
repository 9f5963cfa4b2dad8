/*
 * Applies load results to MyMobileFragment on the handler's thread. Codes 1 to 4 and 11 to 14 each
 * decrement pendingCount, codes 1 to 4 also refreshing one section; at zero the fragment finishes
 * loading, starts wave animations under theme 1 and sends a broadcast. Codes 5, 21 and 22 only
 * refresh recommendations, 22 also clearing usageLoader; 15, 31 and 32 do nothing.
 */
package com.raldara.ms.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.ScreenDimens;

final class ServiceMessageHandler extends Handler {

	ServiceMessageHandler(MyMobileFragment myMobileFragment) {
		fragment = myMobileFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		Activity activity = fragment.getActivity();
		// With no activity, as after the fragment is detached, the message is dropped.
		if (activity == null)
			return;
		switch (message.what) {
		case 1:
			fragment.pendingCount--;
			fragment.refreshCombo();
			break;
		case 2:
			fragment.pendingCount--;
			fragment.refreshBalance();
			break;
		case 3:
			fragment.pendingCount--;
			fragment.refreshScore();
			break;
		case 4:
			fragment.pendingCount--;
			fragment.refreshBusiness();
			break;
		case 5:
			fragment.refreshRecommend();
			return;
		case 21:
			fragment.refreshRecommend();
			return;
		case 22:
			fragment.usageLoader = null;
			fragment.refreshRecommend();
			return;
		case 11:
			fragment.pendingCount--;
			break;

		case 12:
			fragment.pendingCount--;
			break;

		case 13:
			fragment.pendingCount--;
			break;

		case 14:
			fragment.pendingCount--;
			break;

		case 31:
			return;
		case 32:
			return;

		case 15:
			return;
		default:
			break;
		}

		// Unknown codes also reach this check, without changing the count.
		if (fragment.pendingCount == 0) {
			fragment.onDataLoaded();

			if (ScreenDimens.themeType == 1)
				fragment.startWaveAnimations();

			activity.sendBroadcast(new Intent("com.raldara.uiflow.recommenbroadcast"));
		}
	}

	final MyMobileFragment fragment;
}
