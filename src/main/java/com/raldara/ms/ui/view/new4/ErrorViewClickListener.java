package com.raldara.ms.ui.view.new4;

import android.view.View;

/**
 * Default for the error view until the page sets its own listener; a tap does nothing.
 */
final class ErrorViewClickListener implements View.OnClickListener {
	final My4GCombGroupView owner;

	ErrorViewClickListener(My4GCombGroupView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
