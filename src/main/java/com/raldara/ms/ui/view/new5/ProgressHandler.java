/*
 * Bound to the looper of the thread that built the view, it copies progress into the bar whenever
 * message 0x111 arrives.
 */
package com.raldara.ms.ui.view.new5;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	
	final ProgressBarView progressBarView;

	ProgressHandler(ProgressBarView progressBarView) {
		super();
		this.progressBarView = progressBarView;
	}

	public void handleMessage(Message msg) {

		if (msg.what == 0x111) {

			progressBarView.progressBar.setProgress(progressBarView.progress);
		}
	}
}
