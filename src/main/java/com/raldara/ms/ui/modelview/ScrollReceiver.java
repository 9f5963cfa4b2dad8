/*
 * Calls refreshItems on the group view for either of two footer-scroll broadcast actions and
 * ignores any other action; each receipt is logged first.
 */
package com.raldara.ms.ui.modelview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldara.ms.ui.util.FileLogger;

final class ScrollReceiver extends BroadcastReceiver {
	final UIImgTittleCommergGroupView groupView;

	ScrollReceiver(UIImgTittleCommergGroupView groupView) {
		super();
		this.groupView = groupView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.info("onAttachedToWindow", "onReceive()");
		// Both actions lead to the same refreshItems call.
		if (intent.getAction().equals("scrolltofooter_lifeservice")) {
			groupView.refreshItems();
		} else if (intent.getAction().equals("scrolltofooter_goodnews")) {
			groupView.refreshItems();
		}
	}
}
