/*
 * Click handler for the ConfirmDialog's left button: it cancels owner.dialog, then calls
 * leftListener with the clicked view if one is set.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final ConfirmDialog owner;
	
	NegativeClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.cancel();
		if (owner.leftListener != null)
			owner.leftListener.onClick(v);
	}
}
