/*
 * Click handler that does nothing; it keeps a SelectionContactActivity reference but never reads
 * it.
 */
package com.raldara.ms.ui.openshare;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	@SuppressWarnings("unused")
	final SelectionContactActivity activity;

	NoOpClickListener(SelectionContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
