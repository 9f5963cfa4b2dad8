package com.raldara.ms.ui.service;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {
	final BusinessListFragment fragment;

	CloseClickListener3(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.detached = true;
		BusinessListFragment.currentActivity.finish();
	}
}
