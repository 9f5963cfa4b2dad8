package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class BusinessNoopClickListenerTwo implements View.OnClickListener {
	/**
	 * Holder is kept, but nothing reads it.
	 */
	final BusinessMessageHandler holder;

	BusinessNoopClickListenerTwo(BusinessMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}

}
