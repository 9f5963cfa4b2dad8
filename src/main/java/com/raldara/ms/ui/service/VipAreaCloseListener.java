/*
 * Click handler that clears the activity's handler reference and then finishes the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class VipAreaCloseListener implements View.OnClickListener {
	final VipAreaActivity activity;
	VipAreaCloseListener(VipAreaActivity vipAreaActivity) {
		this.activity=vipAreaActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.handler=null;
		this.activity.finish();
	}

}
