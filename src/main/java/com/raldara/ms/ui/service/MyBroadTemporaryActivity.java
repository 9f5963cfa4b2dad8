/*
 * Shows the home broadband introduction page with an embedded WebView and a link to business
 * handling. onCreate inflates and attaches the layout, reads url from BjApplication.urlConfig,
 * then getStatusBarHeight configures the WebView and branches on that url. An empty url shows an
 * alert whose button runs FinishActivityListener. Otherwise message 1 goes to ReloadHandler while
 * a wait dialog is shown. scheduleRetry posts message 0 to the same handler, and tapping checktv
 * opens MyBroadBizActivity.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 家庭宽带临时页面
 */

public class MyBroadTemporaryActivity extends BjBaseActivity implements View.OnClickListener{
	WebView webView;
	String url;
	private View rootView;
	/**
	 * Created at field initialisation with a reference to this activity.
	 */
	WebViewClient webViewClient = new PageWebViewClient(this);
	
	@SuppressLint("ResourceAsColor")
	public void getStatusBarHeight() {
		//跳转到业务办理页面
		((TextView) rootView.findViewById(R.id.checktv)).setOnClickListener(this);
		
		((LinearLayout)rootView.findViewById(R.id.boundary)).setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
		ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		webView = (WebView) rootView.findViewById(R.id.webview);
		// Resumes this WebView. resumeTimers also resumes the timers that all WebViews in the
		// process share.
		webView.onResume();
		webView.resumeTimers();
		WebSettings webSettings = webView.getSettings();
		// Disables wide viewport and overview scaling and turns on JavaScript, so pages render at
		// device width.
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);//用于设置webview放大
		webView.setWebViewClient(webViewClient);
		// A null or empty url skips loading and shows the common error alert, whose confirm button
		// uses retryListener.
		if(url==null||url.length() == 0){
			DialogUtil.showAlertDialog(MyBroadTemporaryActivity.this, "提示", getResources().getString(R.string.client_msg_common), "确定", retryListener, "", null);
		}else{
			// Loading is handed to ReloadHandler through message 1. The wait dialog uses the same
			// retryListener.
			handler.obtainMessage(1, null).sendToTarget();
			DialogUtil.showSimpleDialog(MyBroadTemporaryActivity.this, retryListener, null);
		}
	}
	
	/**
	 * Field initialisers run before onCreate, so handler and retryListener are ready by the time
	 * getStatusBarHeight uses them.
	 */
	private final Handler handler = new ReloadHandler(this);
	
	private final View.OnClickListener retryListener = new FinishActivityListener(this);
	
	/**
	 * Posts message 0 to the same handler that received message 1 at startup.
	 */
	public void scheduleRetry() {
		handler.obtainMessage(0, null).sendToTarget();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.checktv:
			startActivity(new Intent(this, MyBroadBizActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设标题
		setTitle("家庭宽带", false);
		// 取XML
		rootView = getLayoutInflater().inflate(
				R.layout.broad_introlayout1, null);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(layoutParams);
		addContentView(rootView);
		// url must be read before getStatusBarHeight, which decides between loading and the error
		// alert based on it.
		url = BjApplication.urlConfig.urlFor(23);
		getStatusBarHeight();
	}
}
