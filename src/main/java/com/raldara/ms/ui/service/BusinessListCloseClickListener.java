/*
 * On click, marks the business list fragment as detached, then finishes the activity stored in its
 * static currentActivity field.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BusinessListCloseClickListener implements View.OnClickListener {
	final BusinessListFragment fragment;

	BusinessListCloseClickListener(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.detached = true;
		BusinessListFragment.currentActivity.finish();
	}
}
