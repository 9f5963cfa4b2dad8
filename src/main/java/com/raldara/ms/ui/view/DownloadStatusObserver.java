/*
 * Listens to the first download, which showDialog starts. Each update is posted to the dialog's
 * handler as a what-200 message carrying the observed task, so the views change on the handler
 * thread. The update is then logged and passed on to a new DownloadNotifier.
 */
package com.raldara.ms.ui.view;

import android.os.Message;

import com.raldara.ms.ui.openshare.download.DownloadUpdateListener;
import com.raldara.ms.ui.openshare.download.DownloadNotifier;
import com.raldara.ms.ui.util.FileLogger;

import java.util.Observable;

final class DownloadStatusObserver implements DownloadUpdateListener{
	final DownloadDialog owner;
	DownloadStatusObserver(DownloadDialog download)
	{
		owner = download;
		
	}

	public void update(Observable observable, Object data) {
		Message msg = new Message();
		msg.what = 200;
		msg.obj = observable;
		owner.handler.sendMessage(msg);
		FileLogger.debug("dialog", observable+"");
		DownloadNotifier observer = new DownloadNotifier();
		observer.update(observable, data);
	}
}
