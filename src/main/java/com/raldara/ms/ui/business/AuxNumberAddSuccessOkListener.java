package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class AuxNumberAddSuccessOkListener implements View.OnClickListener {
	/**
	 * Holder is kept, but nothing reads it.
	 */
	final AuxNumberAddMessageHandler holder;

	AuxNumberAddSuccessOkListener(AuxNumberAddMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}
}
