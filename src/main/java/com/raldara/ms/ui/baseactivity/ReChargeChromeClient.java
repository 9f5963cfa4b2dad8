/*
 * Drives the activity's page progress bar from the WebView's load progress and logs each page
 * title it receives.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.raldara.ms.ui.util.FileLogger;

final class ReChargeChromeClient extends WebChromeClient {
	final ReChargeWebActivity activity;
	ReChargeChromeClient(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden. Any lower value makes the bar visible again if it was hidden
		// and sets it, so at 40 a hidden bar reappears showing 40. A new load after a finished one
		// therefore shows the bar again.
		if (newProgress == 100) { // 加载完毕，不显示进度条
			activity.pageProgress.setVisibility(View.GONE);
		} else {
			if (View.GONE == activity.pageProgress.getVisibility()) {
				activity.pageProgress.setVisibility(View.VISIBLE);
			}
			activity.pageProgress.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		FileLogger.debug("ANDROID_LAB", "TITLE=" + title);
	}

}
