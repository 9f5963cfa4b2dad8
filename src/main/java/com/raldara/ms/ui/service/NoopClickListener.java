package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Swallows clicks on its view.
 */
final class NoopClickListener implements View.OnClickListener {
	final MyMobileFragment holder;

	NoopClickListener(MyMobileFragment holder) {
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		//点击后不做任何事情
	}
}
