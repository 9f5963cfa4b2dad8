/*
 * Hosts a web page named by the "url" and "title" intent extras inside a pull-to-refresh WebView,
 * with a progress bar, downloads, WeChat sharing and a share button. onCreate builds the content,
 * configures the WebView settings and cache mode, installs WebViewClientImpl, WebChromeClientImpl
 * and WebDownloadListener, loads the url, and last calls setupRechargeButton, which turns page
 * type 4 into a top-up screen. The resumed flag links the lifecycle to onRefresh.
 * getStatusBarHeight sends a share through the WeChat API, and onResp reports its result. finish
 * clears the WebView's in-memory cache, so webView must already be assigned by onCreate.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.openshare.bean.base.ShareInfo;
import com.raldara.ms.ui.openshare.bean.wx.WxShareMessage;
import com.raldara.ms.ui.view.AlertDialogs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WebActivity extends BjBaseActivity implements OnClickListener,
		OnRefreshListener,  IWXAPIEventHandler {

	/**
	 * Uses the runtime class's simple name, so a subclass logs under its own name.
	 */
	String logTag = getClass().getSimpleName();
	PullToRefreshWebView refreshWebView;
	WebView webView;
	String url = "";
	String lastUrl;
	private String title;
	public int pageType;
	private boolean closeOnLoad = false;
	ProgressBar progressBar;
	private final OnClickListener clickListener = new WebClickListener(this);
	private final Handler messageHandler = new WebMessageHandler(this);
	Handler callbackHandler = new WebCallbackHandler(this);
	/**
	 * True until the first onPause; while false, pull-to-refresh does not reload the page.
	 */
	boolean resumed = true;
	ShareInfo shareInfo;
	IWXAPI wxApi;

	private void setupRechargeButton() {
		// Must run after refreshWebView is assigned in onCreate, since the type-4 branch calls
		// into it.
		pageType = getIntent().getIntExtra("type", 0);
		// Type 4 hides sharing, turns pull-to-refresh off with Mode.DISABLED and adds a top-up
		// button on the title bar's right edge.
		if (pageType == 4) {
			AppLog.debug(logTag, "webActivity 充值  type==" + pageType);
			if (shareContainer != null) {
				shareContainer.setVisibility(View.GONE);
			}
			refreshWebView.c(false);
			refreshWebView.setMode(Mode.DISABLED);
			refreshWebView.d(false);
			final TextView chargeCardBtnTv = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.rightMargin = 10;
			chargeCardBtnTv.setLayoutParams(params);
			chargeCardBtnTv.setText("充值卡充值");
			chargeCardBtnTv.setTextColor(Color.WHITE);
			chargeCardBtnTv.setGravity(Gravity.CENTER);
			chargeCardBtnTv.setPadding(10, 10, 10, 10);
			// Pixel text size is half of the scaled height at index 60.
			chargeCardBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledHeights[60] / 2);
			chargeCardBtnTv.setBackgroundResource(R.drawable.chongzhikacz);
			getTitleBar().addView(chargeCardBtnTv);
			chargeCardBtnTv.setOnClickListener(new WebRechargeClickListener(
					WebActivity.this));
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(); passing false clears only the in-memory cache and keeps disk
		// cache files. A finish before onCreate assigns webView would throw here.
		webView.clearCache(false);
	}


	private void setupWebViewClient() {
		WebViewClientImpl webViewClient = new WebViewClientImpl(this);
		webView.setWebViewClient(webViewClient);
	}
	
	private void setupWebChromeClient() {
		WebChromeClientImpl webChromeClientImpl = new WebChromeClientImpl(this);
		webView.setWebChromeClient(webChromeClientImpl);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Only a resumed activity reloads; refreshView.p() is called regardless of the branch
		// taken.
		String url = webView.getUrl();
		if (resumed) {
			Log.d("onRefresh", "onRefresh url =" + url);
			webView.reload();
		}
		refreshView.p();
	}

	public void showNotInstalledDialog(String txt) {
		AlertDialogs
				.show(WebActivity.this,
						"提示",
						"您未安装该分享软件！",
						"确定",
						new WebNotInstalledListener (this),
						null, null, null, true);
	}

	/**
	 * 分享
	 */
	public void getStatusBarHeight() {
		AppLog.debug("share", "to_share");
		BjApplication.pageTracker.track(PageConstants.SHARE_PAGE);

		// onCreate normally creates wxApi already; this creates it only when it is still null.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		wxApi.handleIntent(getIntent(), this);
		// Hosts reporting a lower supported-API level get the not-installed dialog instead of a
		// share.
		if (wxApi.getWXAppSupportAPI() >= 0x21020001) {

			// shareInfo has to be set before this call; a null shareInfo throws at this point.
			WxShareMessage wxmessage = new WxShareMessage(
					shareInfo.title, shareInfo.text);
			wxmessage.url = shareInfo.url;
			wxmessage.description = shareInfo.description;
			Log.d(logTag, wxmessage.text + wxmessage.title);
			// A missing thumbnail is replaced by the launcher icon and kept in shareInfo, so the
			// decode happens once per shareInfo.
			if (shareInfo.thumbnail == null) {
				shareInfo.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			wxmessage.thumbnail = shareInfo.thumbnail;
			wxmessage.scene = 1;
			// Send errors are only printed; the user is not told the share failed.
			try {
				wxmessage.send(wxApi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showNotInstalledDialog("您未安装该分享软件！");
		}
	}

	@Override
	public void onBackPressed() {
		// The back key first steps back through the WebView's history and leaves the activity only
		// when no earlier page remains.
		if (webView.canGoBack()) {
			Log.d(logTag, "dds");
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on anything but the share container are ignored; a share click tracks the page id
		// and opens ShareActivity with the current url.
		if (v.equals(shareContainer)) {
			String pageId = getPageId();
			Log.d(logTag, "" + pageId);
			BjApplication.pageTracker.track(pageId);
			Intent intent = new Intent(this,ShareActivity.class);
			intent.putExtra("share_url",url);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		AppLog.debug(logTag, "webActivity  URL==" + url);
		title = intent.getStringExtra("title");
		// A missing or empty title is replaced, which keeps the later title.equals checks from
		// meeting null.
		if (TextUtils.isEmpty(title)) {
			title = "示例客户端";
		}
        updateTitle(title,false);
		//设置viewpage加载进度条
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 10));
		addContent(progressBar);

		View contentView = getLayoutInflater().inflate(R.layout.activity_webview,null);

        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
		addContent(contentView);


		if (shareContainer != null) {
			shareContainer.setVisibility(View.VISIBLE);
		}
		LinearLayout boundary = (LinearLayout) contentView.findViewById(R.id.boundary);
		boundary.setPadding(Dimens.boundaryPadding, Dimens.boundaryPadding, Dimens.boundaryPadding, Dimens.boundaryPadding);
		// The WebView is taken from the pull-to-refresh wrapper, so refresh and page share one
		// view.
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview_help);
		refreshWebView.setOnRefreshListener(this);
		webView = (WebView) refreshWebView.j();
		webView.setBackgroundColor(Dimens.webBackgroundColor);
		
		WebSettings webSettings = webView.getSettings();
		// Wide view port is set here only above SDK 10, and again unconditionally further down.
		if (BjApplication.sdkVersion > 10) {
			webSettings.setUseWideViewPort(true);
		}
		// 设置可以支持放大缩小
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's
		// cache directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		// File-URL access settings were added in Jelly Bean (API 16), so older versions skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Exactly these two titles always bypass the cache and load fresh from the network; every
		// other page uses the default cache mode.
		if (title.equals("流量消费分析") || title.equals("趣味账单")) {

			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		setupWebViewClient();
		setupWebChromeClient();
		webView.setDownloadListener(new WebDownloadListener(this)); // 设置下载监听
		// The window is hidden before loading starts.
		setVisible(false);
		AppLog.debug(logTag, url);
		// url is passed as read from the intent, without a null or empty check here.
		webView.loadUrl(url);
		if (shareContainer != null) {
			shareContainer.setVisibility(View.VISIBLE);
			shareContainer.setOnClickListener(this);
		}
		// Casting assumes the application class is BjApplication; creating the API here lets
		// sharing skip the lazy path.
		BjApplication context = (BjApplication) getApplicationContext();
		if (context != null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		// Runs last because it may hide the share container that was made visible just above.
		setupRechargeButton();

	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// WebView.onPause and onResume were added in Honeycomb (API 11); pauseTimers pauses timers
		// for every WebView in the process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (webView != null) {
				webView.onPause();
				webView.pauseTimers();
			}
		}
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		// Each listed WeChat code maps to its own message resource; every other code shows the
		// unknown-error text.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
		}

		// The int is a resource id, so Toast looks up the localized text.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

		Log.v(logTag, "=======" + result);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (webView != null) {
				webView.onResume();
				webView.resumeTimers();
			}
		}
	}

}
