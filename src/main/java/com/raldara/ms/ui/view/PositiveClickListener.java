/*
 * Click handler for the ConfirmDialog's right button: it cancels owner.dialog, then calls
 * rightListener with the clicked view if one is set.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final ConfirmDialog owner;
	
	PositiveClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.cancel();
		if (owner.rightListener != null)
			owner.rightListener.onClick(v);
	}
}
