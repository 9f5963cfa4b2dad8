/*
 * Runs on the looper of the thread that created the dialog. A message with what 200 carries a
 * DownloadTask, which is stored on the dialog and then drawn by updateProgress; other messages are
 * ignored, as is a null obj.
 */
package com.raldara.ms.ui.view;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.openshare.download.DownloadTask;

final class DownloadHandler extends Handler{
	
     final DownloadDialog owner;
     DownloadHandler(DownloadDialog dd)
     {
    	 owner = dd;
     }
	@Override
	public void handleMessage(Message msg){
		switch(msg.what)
		{
		case 200:
			owner.task = (DownloadTask) msg.obj;
			if (owner.task != null)
				owner.updateProgress(owner.task);
			break;
			    
		    }
	}};
