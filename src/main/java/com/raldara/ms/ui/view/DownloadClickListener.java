/*
 * Handles the continue button after a failed download. It restores the downloading state, starts a
 * new download of the dialog's url, and stores the returned task on the dialog.
 */
package com.raldara.ms.ui.view;

import android.view.View;

import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.openshare.download.DownloadTask;

final class DownloadClickListener implements View.OnClickListener{
	final DownloadDialog owner;
	DownloadClickListener(DownloadDialog dd)
	{
		owner = dd;
	}
	public void onClick(View v) {
  		owner.resetToDownloading();

  	    DownloadTask task = DownloadManager.startDownload(owner. url,
  				new DownloadObserver(this));
  		owner.task = task;	
		
	}};
