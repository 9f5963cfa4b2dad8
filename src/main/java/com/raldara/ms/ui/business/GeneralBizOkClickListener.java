/*
 * Click handler that ignores clicks: onClick has no body, and the activity field is not used here.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class GeneralBizOkClickListener implements View.OnClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizOkClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
