/*
 * Shows a business detail page in a JavaScript-enabled WebView, loading the URL passed as the
 * "detailurl" extra. initView sets up the WebView and hides the two extra layouts. With no URL,
 * the activity finishes at once. Otherwise it sends message 1 to IntroReloadHandler and shows a
 * progress dialog whose button uses actionListener. getStatusBarHeight sends message 0 to the same
 * handler.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.view.DialogUtil;

@SuppressLint("SetJavaScriptEnabled")
public class AndFamilyIntroActivity extends BjBaseActivity {
	String detailUrl;
	WebView webView;
	private LinearLayout atvLayout;
	private LinearLayout btnLayout;
	private LinearLayout rootLayout;

	/**
	 * All three are built with a reference to this activity. The WebView client is attached in
	 * initWebView.
	 */
	WebViewClient webViewClient = new FamilyIntroWebViewClient(this);
	private final Handler handler = new IntroReloadHandler(this);
	final View.OnClickListener actionListener = new IntroCloseClickListener(this);

	private void initView() {
		initWebView();
		atvLayout.setVisibility(View.GONE);
		btnLayout.setVisibility(View.GONE);
	}

	private void initWebView() {
		atvLayout = (LinearLayout)findViewById(R.id.atvlayout);
		btnLayout = (LinearLayout)findViewById(R.id.btnlayout);
		
		webView = (WebView)rootLayout.findViewById(R.id.webview);
		webView.onResume();
		// resumeTimers acts on every WebView in the process, not only this one.
		webView.resumeTimers();
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(webViewClient);
		// The activity window is hidden before the URL check and the handler message.
		setVisible(false);
		// A missing extra gives null from getStringExtra; both null and empty end the activity
		// before any message is posted.
		if (detailUrl == null || detailUrl.length() == 0) {
			finish();
			return;
		}
		// Message 1 is processed later on the handler's looper, after the progress dialog below is
		// already showing.
		handler.obtainMessage(1, null).sendToTarget();
		DialogUtil.showProgressDialog(this, actionListener, null);

	}

	    /**
	     * Only posts message 0 to the handler; the handling is in IntroReloadHandler.
	     */
	    public void getStatusBarHeight() {
			handler.obtainMessage(0, null).sendToTarget();
		}
	    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
	        setTitle("业务详情",false);
	    	Intent intent =this.getIntent();
	    	detailUrl = intent.getStringExtra("detailurl");
	    	
	        rootLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.andfamily_introlayout, null);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(lp);
	        
	        addContentView(rootLayout);
			// This must follow addContentView, because initWebView looks up views in rootLayout
			// and in the attached content.
			initView();
		}
		@Override
		protected void onResume() {
			super.onResume();
		}

}
