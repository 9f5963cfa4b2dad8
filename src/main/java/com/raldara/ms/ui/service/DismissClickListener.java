/*
 * Sets the fragment's stopped flag. It then finishes the activity in the static
 * ServiceBaseFragment.currentActivity, not owner.getActivity().
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {
	final ServiceBaseFragment owner;

	DismissClickListener(ServiceBaseFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		owner.stopped = true;
		ServiceBaseFragment.currentActivity.finish();
	}
}
