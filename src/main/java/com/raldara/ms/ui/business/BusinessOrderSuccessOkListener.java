package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class BusinessOrderSuccessOkListener implements View.OnClickListener {
	/**
	 * Holder is kept, but nothing reads it.
	 */
	final BusinessMessageHandler holder;

	BusinessOrderSuccessOkListener(BusinessMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}

}
