/*
 * Button click handler for MessageDialog: cancels the shown dialog first, then forwards the click
 * to the caller's listener when one was given.
 */
package com.raldara.ms.ui.view.new5;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
	
	final MessageDialog messageDialog;

	DialogClickListener(MessageDialog messageDialog) {
		super();
		this.messageDialog = messageDialog;
	}

	@Override
	public void onClick(View v) {
		messageDialog.dialog.cancel();
		if(messageDialog.clickListener!=null){
			messageDialog.clickListener.onClick(v);
		}
		
	}
}
