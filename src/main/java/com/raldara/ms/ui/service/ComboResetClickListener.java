/*
 * Click handler that resets the acquireState of the fragment held by FragmentErrorHandler to 0.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ComboResetClickListener implements View.OnClickListener {
	final FragmentErrorHandler holder;

	ComboResetClickListener(FragmentErrorHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		this.holder.fragment.acquireState=0;
	}
}
