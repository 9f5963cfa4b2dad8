/*
 * Shows a page in a full-screen WebView, titled as business details. onCreate inflates the help
 * layout, looks up its WebView, attaches the progress bar, sets viewport options and loads the URL
 * passed in the "url" extra.
 */
package com.raldara.ms.ui.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.UiConstants;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;

public class DetailActivity extends BjBaseActivity {
	private static final String TAG = DetailActivity.class.getSimpleName();

	private WebView webView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		String url = getIntent().getStringExtra("url");
		setTitle("业务详情", false);
		LayoutInflater inflater = this.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.activity_help, null);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		addContentView(contentView);
		webView = (WebView) findViewById(R.id.webview_help);
		webView.setBackgroundColor(UiConstants.colorGreyLight2);
		// resumeTimers acts on every WebView in the process, so it also restarts timers paused
		// elsewhere.
		webView.onResume();
		webView.resumeTimers();
		initProgressBar(webView);
		WebSettings settings = webView.getSettings();
		// Wide-viewport mode is turned on only when the recorded SDK version is above 10, while
		// overview mode is set on every version.
		if (BjApplication.sdkVersion > 10) {
			settings.setUseWideViewPort(true);
		}
		settings.setLoadWithOverviewMode(true);
		webView.loadUrl(url);
	}
}
