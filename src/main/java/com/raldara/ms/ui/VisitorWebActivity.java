/*
 * Hosts a single web page, named by the "url" and "title" intent extras, in a plain WebView, with
 * WeChat sharing and a share button. onCreate configures the WebView and loads the page, registers
 * a WeChat API instance, and for one title or page type 9 swaps the share button for a top-up
 * button in the title bar. onPause and onResume keep the WebView and the resumed flag in step with
 * the activity lifecycle. onRefresh reads that flag, and onResp reports the outcome of a share
 * sent by getStatusBarHeight.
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
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class VisitorWebActivity extends BjBaseActivity implements OnClickListener,
		OnRefreshListener,  IWXAPIEventHandler {

	WebView webView;
	String url = "";
	private String title;
	/**
	 * Read from the "type" extra in onCreate, defaulting to 0; the value 9 selects the top-up
	 * layout.
	 */
	public int pageType;
	private final int timeoutMillis = 5000;
	private boolean initFlag = false;
    private final OnClickListener clickListener2 =  new VisitorClickListener(this);
	private final Handler messageHandler = new VisitorMessageHandler(this);
	Handler callbackHandler = new VisitorCallbackHandler(this);
	/**
	 * Starts true so a refresh before the first onResume still reloads; onPause clears it and
	 * onResume sets it again.
	 */
	boolean resumed = true;
	ShareInfo shareInfo;
	IWXAPI wxApi;

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String url = webView.getUrl();
		if (resumed) {
			Log.d("onRefresh", "onRefresh url =" + url);
			webView.reload();
		}
		refreshView.p();
	}

	public void showNotInstalledDialog(String txt) {
		AlertDialogs.show(VisitorWebActivity.this, "提示", "您未安装该分享软件！", "确定",
				 new VisitorNotInstalledListener (this),
				null, null, null, true);
	}

	/**
	 * 分享
	 */
	public void getStatusBarHeight() {
		AppLog.debug("share", "to_share");
		BjApplication.pageTracker.track(PageConstants.SHARE_PAGE);

		// Usually already created in onCreate; this lazy path covers a call made while wxApi is
		// still null.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		// Passes the launching intent to the WeChat API with this activity as handler, so onReq
		// and onResp can receive the callbacks.
		wxApi.handleIntent(getIntent(), this);
		// Below this supported-API level the share is not attempted and the not-installed dialog
		// is shown instead.
		if (wxApi.getWXAppSupportAPI() >= 0x21020001) {

			// shareInfo must be non-null here, or building the message throws a
			// NullPointerException.
			WxShareMessage wxmessage = new WxShareMessage(
					shareInfo.title, shareInfo.text);
			wxmessage.url = shareInfo.url;
			wxmessage.description = shareInfo.description;
			Log.d("share", wxmessage.text+wxmessage.title);
			if (shareInfo.thumbnail != null) {
				wxmessage.thumbnail = shareInfo.thumbnail;
			}else{
				// Falls back to the launcher icon and stores it in shareInfo, so later shares
				// reuse the decoded bitmap.
				shareInfo.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				wxmessage.thumbnail = shareInfo.thumbnail;
			}

			wxmessage.scene = 1;
			// A failure while sending is printed and swallowed, so the user sees no error message
			// from this path.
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
		// Walks back through the WebView's own history first; the activity only closes once there
		// is no earlier page.
		if (webView.canGoBack()) {
			Log.d("weba", "dds");
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the share container reacts: the click is tracked under this page's id, and
		// ShareActivity is opened with the current url as "share_url".
		if (v.equals(shareContainer)) {
			String pageId = getPageId();
			Log.d(tag, "" + pageId);
			BjApplication.pageTracker.track(pageId);
			 Intent intent = new Intent(this,ShareActivity.class);
			 intent.putExtra("share_url",url);
			 startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug("1111", "VisitorwebActivity");
		setContentView(R.layout.activity_webview_visitor);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Empty or missing titles get a default, so title is non-null for the equals check further
		// down.
		if (TextUtils.isEmpty(title)) {
			title = "示例客户端";
		}
		updateTitle(title,false);
		url = intent.getStringExtra("url");

		AppLog.debug("1111", "visitorwebActivity  url==" + url);
		if (shareContainer != null) {
			shareContainer.setVisibility(View.VISIBLE);
		}
		LinearLayout boundary = (LinearLayout) findViewById(R.id.boundary);
		boundary.setPadding(Dimens.boundaryPadding, Dimens.boundaryPadding, Dimens.boundaryPadding, Dimens.boundaryPadding);
		webView = (WebView) findViewById(R.id.webview_help);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// These two file-URL access settings exist only from Jelly Bean (API 16), hence the
		// version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		 webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webView.getSettings().setLoadWithOverviewMode(true);// 设置布局大小是否与网页布局一致
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);

		webView.getSettings().setBuiltInZoomControls(false);

		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setAppCacheEnabled(true);

		webView.requestFocus();
		webView.onResume();
		webView.resumeTimers();
		webView.setWebViewClient(new WebViewClient());
		// finish() does not return from onCreate; the remaining setup below still runs for a
		// missing url, but no page is loaded.
		if (url == null || url.length() == 0) {
			finish();
		}else{			
			AppLog.debug("1111", "Visitor loadUrl");
			webView.loadUrl(url);
		}
		if (shareContainer != null) {
			shareContainer.setVisibility(View.VISIBLE);
			shareContainer.setOnClickListener(this);
		}
		// The cast assumes the application object is a BjApplication; the WeChat API is created
		// here so sharing works without the lazy path.
		BjApplication context = (BjApplication) getApplicationContext();
		if (context != null) {
			wxApi = WXAPIFactory.createWXAPI(
					this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}

		pageType = getIntent().getIntExtra("type", 0);

		// A top-up page is recognised either by its exact title or by type 9; both hide the share
		// button and add the top-up button.
		if (title.equals("话费充值") || pageType == 9) {
			if (shareContainer != null) {
				shareContainer.setVisibility(View.GONE);
			}
			final TextView chargeCardBtnTv = new TextView(this);
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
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
			// Sets the text size in raw pixels to half the scaled height at index 60.
			chargeCardBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledHeights[60] / 2);
			chargeCardBtnTv.setBackgroundResource(R.drawable.chongzhikacz);
			getTitleBar().addView(chargeCardBtnTv);
			chargeCardBtnTv.setOnClickListener(new VisitorRechargeClickListener(
					VisitorWebActivity.this));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// WebView.onPause and onResume only exist from Honeycomb (API 11), so older devices skip
		// them; pauseTimers affects every WebView in the process, not just this one.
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
		// Maps the WeChat response code to a string resource; any code not listed falls to the
		// "unknown" message.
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

		// result is a string resource id, so this Toast overload resolves the text itself.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

		Log.v("share", "=======" + result);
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
