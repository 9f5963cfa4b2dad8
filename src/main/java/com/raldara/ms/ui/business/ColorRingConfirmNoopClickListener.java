/*
 * Click handler with an empty body, passed by ColorRingOrderRequestClickListener as the waiting
 * dialog's listener so clicks on it do nothing.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class ColorRingConfirmNoopClickListener implements View.OnClickListener {
	final ColorRingConfirmClickListener holder;

	ColorRingConfirmNoopClickListener(ColorRingConfirmClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}

}
