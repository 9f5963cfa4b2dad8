/*
 * Back-key handler for ChoiceDialog that cancels the dialog and reports a choice of -1 to its
 * callback.
 */
package com.raldara.ms.ui.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ChoiceBackKeyListener implements DialogInterface.OnKeyListener {
	final ChoiceDialog dialog;
	
	ChoiceBackKeyListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only key-down counts, so one press fires the callback once rather than again on key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.cancel();
			if (this.dialog.callback != null)
				this.dialog.callback.onItemChosen(-1, "返回");
		}
		return false;
	}
}
