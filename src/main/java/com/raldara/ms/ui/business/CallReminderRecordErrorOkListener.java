package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class CallReminderRecordErrorOkListener implements View.OnClickListener {
	/**
	 * Holder is kept, but the click does nothing with it.
	 */
	final CallReminderUnsubscribeResultHandler holder;

	CallReminderRecordErrorOkListener(CallReminderUnsubscribeResultHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}

}
