/*
 * Shows a web page from the "url" extra inside a pull-to-refresh container, titled from the
 * "title" extra, and starts the login dialog first when "mustlogin" is 1 and no user is logged in.
 * onCreate adds a thin progress bar and the web layout, sets up the WebView, attaches client
 * helpers that each receive this activity, and loads the URL. It also puts a card-recharge button
 * in the title bar and turns the back icon into a close icon. The lifecycle callbacks pause and
 * resume the WebView and keep the resumed flag that onRefresh reads. Sharing works in two ways:
 * the title-bar right layout opens ShareActivity, and shareToWeChat sends shareInfo through the
 * WeChat SDK, whose answers come back to onResp.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.bean.wx.WxShareInfo;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.view.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ReChargeWebActivity extends BjBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<WebView>, IWXAPIEventHandler{
	
	PullToRefreshWebView webRefreshView;
	ProgressBar pageProgress;
	/**
	 * When non-null, openShare sets the "share_web" action and adds this template's title,
	 * content, picture URL and target URL; otherwise only the page URL is sent.
	 */
	public ShareTemplet shareData;
	IWXAPI wxApi;
	/**
	 * shareToWeChat reads this object's fields directly, so it must be assigned before that method
	 * runs.
	 */
	ShareInfo shareInfo;

	private String title;	
	private final int timeout = 5000; // 超时时间

	/**
	 * Set from the Intent in onCreate; onActivityResult reloads it and openShare passes it on as
	 * "share_url".
	 */
	String url = "";
	WebView webView;
	String backupUrl;
	private boolean sharing = false;
	private final View.OnClickListener shareClickListener = new CloseActivityListener(this);
	private final Handler refreshHandler = new ReChargeLoadHandler(this);;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileLogger.info("1111", "webActivity");
	
		Intent mIntent = getIntent();
		url = mIntent.getStringExtra("url");
		FileLogger.info("www", "webActivity  URL==" + url);
		title = mIntent.getStringExtra("title");
		// A null or empty title falls back to the default, which also keeps the title.equals
		// checks below from meeting null.
		if (TextUtils.isEmpty(title)) {
			title = "示例通信手机营业厅";
		}
		setTitle(title, false);
		int mustLogin = getIntent().getIntExtra("mustlogin", 0);

		// The login dialog is only started here; this activity goes on building and loading its
		// page underneath it.
		if ((1 == mustLogin) && (!BjApplication.isLoggedIn())) {
			Intent intent = new Intent(this, LoginDialogActivity.class);
			intent.putExtra("model", 0);
			intent.putExtra("cometype", 0);
			intent.putExtra("tag", GoToActivityUtils.gotoActivityTag);
			startActivity(intent);
		}
		pageProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// The progress bar is full width and a fixed 10 pixels high.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
		pageProgress.setLayoutParams(param);
		addContentView(pageProgress);
		
		View view = getLayoutInflater().inflate(R.layout.activity_webview, null);

		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addContentView(view);
		if (rightLayout != null) {
			rightLayout.setVisibility(View.VISIBLE);
		}

		final LinearLayout boundary = (LinearLayout) view.findViewById(R.id.boundary);
		boundary.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		webRefreshView = (PullToRefreshWebView) findViewById(R.id.webview_help);
		webRefreshView.setOnRefreshListener(this);
		webView = webRefreshView.getRefreshableView();
		webView.setBackgroundColor(ScreenDimens.colorGreyLight2);
		WebSettings mWebSettings = webView.getSettings();
		// The wide viewport is switched on only when the apiLevel reported by the application is
		// above 10.
		if (BjApplication.apiLevel > 10) {
			mWebSettings.setUseWideViewPort(true);
		}
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);

		webView.getSettings().setDomStorageEnabled(true);
		// The application cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and stored in the
		// app's cache directory.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.addJavascriptInterface(new AspireWebBridge(), "aspireweb");
		// These two exact titles force LOAD_NO_CACHE, so those pages are always fetched from the
		// network; every other title keeps the default cache policy.
		if (title.equals("流量消费分析") || title.equals("趣味账单")) {
			mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.addJavascriptInterface(new JsBridge(), getResources().getString(R.string.js_name));
		ReChargeWebViewClient webViewClient = new ReChargeWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		ReChargeChromeClient chromeClient = new ReChargeChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.loadUrl(url);
		webView.addJavascriptInterface(new JsNameBridge(), getResources().getString(R.string.js_name));
		setVisible(false);
		FileLogger.info("http_URL", url);
		webView.loadUrl(url);
		
		
		if (rightLayout != null) {
			rightLayout.setVisibility(View.VISIBLE);
			rightLayout.setOnClickListener(this);
			
		}
		
		// 微信分享
		if ((BjApplication) getApplicationContext() != null) {
			wxApi = WXAPIFactory.createWXAPI(ReChargeWebActivity.this, "YOUR_WECHAT_APP_ID", false);
			// 将应用的appId注册到微信
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		// rightLayout was made visible and given a click listener above, but it ends up hidden
		// when onCreate finishes.
		if (rightLayout != null) {
			rightLayout.setVisibility(View.GONE);
		}
		
		webRefreshView.b(false);
		// Mode.DISABLED turns off the pull gesture, so pulling the page does not reach onRefresh.
		webRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		webRefreshView.c(false);
		
		// The button is aligned right and centered vertically in the title layout, with a 10-pixel
		// margin and padding; its text size is half of scaleTable[60], given in raw pixels.
		final TextView cardRechargeButton = new TextView(this);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.rightMargin = 10;
		cardRechargeButton.setLayoutParams(buttonParams);
		cardRechargeButton.setText("充值卡充值");
		cardRechargeButton.setTextColor(Color.WHITE);
		cardRechargeButton.setGravity(Gravity.CENTER);
		cardRechargeButton.setPadding(10, 10, 10, 10);
		cardRechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[60]/2);
		cardRechargeButton.setBackgroundResource(R.drawable.chongzhikacz);
		getTitleLayout().addView(cardRechargeButton);
		cardRechargeButton.setOnClickListener(new RechargeButtonListener(this));
		
		( (View) (backIcon.getParent()) ).setPadding(ScreenDimens.scaleTable[32], ScreenDimens.scaleTable[32], ScreenDimens.scaleTable[32], ScreenDimens.scaleTable[32]);
		ScreenDimens.setViewSize(backIcon, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		backIcon.setBackgroundResource(R.drawable.icon_close);
		backIcon.setOnTouchListener(new CloseIconTouchListener(this));
	}

	public void showNotInstalledDialog(final String message) {
		// Shows a one-button dialog with fixed text; the button's handler is EmptyClickListener.
		DialogUtil.showDialog(this, "提示", "您未安装该分享软件！", "确定", new EmptyClickListener(this), null, null, null, true, false);
	}

	public void shareToWeChat() {
		FileLogger.info("share", "to_share");
		// Records a click for code23203, creates and registers the API object if onCreate did not,
		// and passes the launching Intent to handleIntent with this activity as the event handler.
		// Sharing goes ahead only when getWXAppSupportAPI reports at least 0x21020001; below that
		// the not-installed dialog is shown instead.
		BjApplication.msgSender.addClick(ProductCodes.code23203);
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		wxApi.handleIntent(getIntent(), this);

		if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
			WxShareInfo wxShareInfo = new WxShareInfo(shareInfo.targetUrl, shareInfo.title);
			wxShareInfo.imageUrl = shareInfo.imageUrl;
			wxShareInfo.summary = shareInfo.summary;
			FileLogger.debug("share", wxShareInfo.title + wxShareInfo.targetUrl);
			// With no thumbnail set, the launcher icon is decoded and stored back into shareInfo,
			// so later shares reuse that bitmap.
			if (shareInfo.thumbnail == null) {
				shareInfo.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			wxShareInfo.thumbnail = shareInfo.thumbnail;
			wxShareInfo.scene = 1;
			// A failure while sending is only printed to the stack trace; the user sees no
			// message.
			try {
				wxShareInfo.shareToWx(wxApi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showNotInstalledDialog("您未安装该分享软件！");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The cache is cleared after super.finish(); passing false clears only the in-memory cache
		// and keeps the files on disk.
		webView.clearCache(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 1 with resultCode 0 (RESULT_CANCELED) reloads the starting URL, not the
		// page shown at that moment.
		if (requestCode == 1 && resultCode == 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView history first and leaves the activity only when there is
		// no earlier page.
		if (webView.canGoBack()) {
			FileLogger.debug("weba", "dds");
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	};

	@Override
	public void onClick(final View v) {
		if (v.equals(rightLayout)) {
			openShare();
		}
	}
	
	/**
	 * Logs the page id, sends it through sendMessageAlt, then opens ShareActivity. The extra keys
	 * "tile" and "tragetUrl" must stay spelled exactly as the receiving activity reads them.
	 */
	private void openShare() {
		String pageId = this.getPageId();
		
		FileLogger.debug(pageSimpleName, pageId + "");
		BjApplication.sendMessageAlt(pageId);
		Intent intent = new Intent(ReChargeWebActivity.this, ShareActivity.class);
		intent.putExtra("share_url", url);
		if (shareData != null) {
			intent.setAction("share_web");
			intent.putExtra("tile", shareData.tile);
			intent.putExtra("content", shareData.content);
			intent.putExtra("picurl", shareData.picUrl);
			intent.putExtra("tragetUrl", shareData.targetUrl);
		}
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// The WebView onResume and resumeTimers calls are made only on API 11 and higher; the
		// resumed flag is set on every version.
		if (Build.VERSION.SDK_INT >= 11) {
			if (webView != null) {
				webView.onResume();
				webView.resumeTimers();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		if (Build.VERSION.SDK_INT >= 11) {
			if (webView != null) {
				webView.onPause();
				webView.pauseTimers();
			}
		}
	}
	
	/**
	 * Starts true, so a refresh that arrives before the first onResume still reloads the page.
	 */
	boolean resumed = true;

	final class JsNameBridge {
		public JsNameBridge() {
			super();
		}

	}

	class JsBridge {

	}


	final class AspireWebBridge {
		
	}



	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The current URL is read only so it can be logged.
		String url = webView.getUrl();
		if (resumed) {
			FileLogger.debug("onRefresh", "onRefresh" + " url =" + url);
			webView.reload();
		}
		// Completing the refresh runs even when the reload was skipped, so the refresh indicator
		// always stops.
		refreshView.onRefreshComplete();
	}
	
	Handler messageHandler = new ReChargeProgressHandler(this);
	
	@Override
	public void onReq(BaseReq req) {
		
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Each known SDK error code maps to a string resource and any other code maps to
		// errcode_unknown. Because result is a resource id, the log prints that number rather than
		// the message text.
		int result = 0;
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
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		FileLogger.verbose("share", "=======" + result);

	}
	
}
