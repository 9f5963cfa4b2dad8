/*
 * Back-key handler for MessageDialog: on key-down it cancels the dialog and calls dismissListener
 * with a null view, which must therefore accept null. Returning false passes the key on to default
 * handling.
 */
package com.raldara.ms.ui.view.new5;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	final MessageDialog messageDialog;

	DialogKeyListener(MessageDialog messageDialog) {
		super();
		this.messageDialog = messageDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog.cancel();
			messageDialog.dismissListener.onClick(null);
		}
		return false;
	}
}
