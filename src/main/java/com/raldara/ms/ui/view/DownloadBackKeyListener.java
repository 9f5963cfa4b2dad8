/*
 * Cancels the download on Back: flags the owner's task cancelled if present, cancels the dialog,
 * then calls the dismiss listener with a null view.
 */
package com.raldara.ms.ui.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadBackKeyListener implements DialogInterface.OnKeyListener {
	
	final DownloadDialog owner;
	DownloadBackKeyListener(DownloadDialog download)
                     {
		owner = download;
	}
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Key-down only, so one press acts once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (owner.task != null)
				owner.task.cancelled = true;
			dialog.cancel();
			owner.dismissListener.onClick(null);
		}
		return false;
	}}; // 监听返回按钮
