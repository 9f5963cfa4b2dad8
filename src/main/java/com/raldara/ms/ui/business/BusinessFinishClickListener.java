/*
 * Click handler that ends the activity held by its BusinessMessageHandler whenever the view is
 * clicked, with no other effect.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Closes the activity of the holder.
 */
final class BusinessFinishClickListener implements View.OnClickListener {
	final BusinessMessageHandler holder;

	BusinessFinishClickListener(BusinessMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.activity.finish();
	}

}
