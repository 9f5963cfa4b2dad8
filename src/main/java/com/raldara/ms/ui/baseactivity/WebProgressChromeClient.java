/*
 * Mirrors page load progress in the web activity's progress bar and logs each received page title.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.raldara.ms.ui.util.FileLogger;

final class WebProgressChromeClient extends WebChromeClient
{
	final WebActivity activity;
	WebProgressChromeClient(WebActivity act)
	{
		activity = act;
	}
	
	public void onProgressChanged(WebView view, int newProgress)
	{
		// At 100 the bar is hidden. Any lower value shows it again if hidden and sets its level,
		// so the next page load makes it visible again.
		if (newProgress == 100)
		{
			// 网页加载完成
			activity.pageProgress.setVisibility(View.GONE);
		}
		else
		{
			// 加载中
			if (activity.pageProgress.getVisibility() == View.GONE)
			{
				activity.pageProgress.setVisibility(View.VISIBLE);
			}
			activity.pageProgress.setProgress(newProgress);
		}

		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
		FileLogger.debug(activity.simpleName, "TITLE=" + title);
	}
}
