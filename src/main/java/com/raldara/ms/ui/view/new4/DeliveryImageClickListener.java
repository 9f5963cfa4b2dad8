package com.raldara.ms.ui.view.new4;

import android.view.View;

/**
 * Default for the delivery picture until the page sets its own listener; a tap does nothing.
 */
final class DeliveryImageClickListener implements View.OnClickListener {
	final HomeDeliveryViewNew owner;

	DeliveryImageClickListener(HomeDeliveryViewNew owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
