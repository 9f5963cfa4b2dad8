package com.raldara.ms.ui.view.new4;

import android.view.View;

/**
 * Default for the change-card button until the page sets its own listener; a tap does nothing.
 */
final class ChangeCardClickListener implements View.OnClickListener {
	final HomeDeliveryViewNew owner;

	ChangeCardClickListener(HomeDeliveryViewNew owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
