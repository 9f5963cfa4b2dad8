/*
 * Shows a rating page in a WebView that fills its layout. onCreate inflates the layout, sets the
 * WebView to fit the page to the screen, and lets getStatusBarHeight overwrite the static url
 * before loading it. A GradingWebViewClient built with this activity is then attached.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;

public class GradingActivity extends BjBaseActivity 
{
	private static final String TAG = GradingActivity.class.getSimpleName();
	
	private WebView webView;
	
	/**
	 * Static, so it is shared by every instance; its initial value is replaced by
	 * getStatusBarHeight before any load.
	 */
	private static String url = "www.baidu.com";
	
	void getStatusBarHeight()
	{
		url = "http://www.carrier.example/service/promotion/jqhl/index.html";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("评分", false);
		
		LayoutInflater inflater = getLayoutInflater();
		View gradingLayout = inflater.inflate(R.layout.activity_grading, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		gradingLayout.setLayoutParams(lp);
		
		webView = (WebView) gradingLayout.findViewById(R.id.webView_grading);
		
		ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewParams);
		
		//wap适应屏幕大小
		WebSettings settings = webView.getSettings();
		// The wide viewport is only enabled when sdkVersion is above 10; overview mode is set on
		// every version.
		if (BjApplication.sdkVersion > 10) 
		{
			settings.setUseWideViewPort(true);
		}
		settings.setLoadWithOverviewMode(true);
		
		getStatusBarHeight();
		webView.loadUrl(url);
		
		
		webView.setWebViewClient(new GradingWebViewClient(this));
		
		addContentView(gradingLayout);
	}
	
}
