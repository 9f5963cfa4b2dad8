/*
 * Handles clicks on the download dialog's cancel button. It runs the caller's cancel listener,
 * marks any stored task as cancelled, and then cancels the dialog.
 */
package com.raldara.ms.ui.view;

import android.view.View;

final class DialogClickListener implements View.OnClickListener{
	final DownloadDialog owner;
	DialogClickListener(DownloadDialog dd)
	{
		owner = dd;
	}
	public void onClick(View v) {
		if(owner.cancelListener!=null){
			owner.cancelListener.onClick(v);
		}
		if (owner.task != null)
			owner.task.cancelled = true;
		owner.dialog.cancel();
	}};
