package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class CallReminderDetailErrorOkListener implements View.OnClickListener {
	/**
	 * Holder is kept, but the click does nothing with it.
	 */
	final CallReminderUnsubscribeResultHandler holder;

	CallReminderDetailErrorOkListener(CallReminderUnsubscribeResultHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}

}
