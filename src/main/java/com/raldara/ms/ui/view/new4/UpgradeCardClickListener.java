package com.raldara.ms.ui.view.new4;

import android.view.View;

/**
 * Default for the upgrade button until the page sets its own listener; a tap does nothing.
 */
final class UpgradeCardClickListener implements View.OnClickListener {
	final HomeDeliveryViewNew owner;

	UpgradeCardClickListener(HomeDeliveryViewNew owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
