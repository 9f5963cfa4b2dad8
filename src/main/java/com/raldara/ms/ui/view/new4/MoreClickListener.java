package com.raldara.ms.ui.view.new4;

import android.view.View;

/**
 * Default for the "more" link until the page sets its own listener; a tap does nothing.
 */
final class MoreClickListener implements View.OnClickListener {
	final TitleView owner;

	MoreClickListener(TitleView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
