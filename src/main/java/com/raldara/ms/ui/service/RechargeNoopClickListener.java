/*
 * Click handler that consumes clicks on the recharge screen and takes no action.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class RechargeNoopClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	RechargeNoopClickListener(final RechargeActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
	}
}
