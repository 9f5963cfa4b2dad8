/*
 * Shows the page from the "url" extra in a plain WebView on its own layout and closes at once when
 * that URL is missing or empty. A standard WebViewClient keeps navigation inside the view, and the
 * lifecycle callbacks pause and resume the WebView and its timers. The title-bar right layout
 * opens ShareActivity with the page URL, unless the title is the phone-bill recharge title or the
 * "type" extra is 9; in that case it is hidden and a card-recharge button takes its place. WeChat
 * sharing sends shareInfo through the SDK, and its answers come back to onResp as a toast.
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
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.bean.wx.WxShareInfo;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class VisitorWebActivity extends BjBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<WebView>, IWXAPIEventHandler {

	WebView webView;

	private String title;

	private final int timeout = 5000; // 超时时间

	String url = "";

	private boolean flag = false;
	/**
	 * shareToWeChat reads this object's fields directly, so it must be assigned before that method
	 * runs.
	 */
	ShareInfo shareInfo;
	IWXAPI wxApi;

	private final View.OnClickListener closeClickListener = new VisitorCloseClickListener(this);

	private final Handler messageHandler = new VisitorWebHandler(this);

	Handler handler = new VisitorHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_visitor);
		Intent mIntent = getIntent();
		title = mIntent.getStringExtra("title");
		// The default title also keeps the title.equals check further down from meeting null.
		if (TextUtils.isEmpty(title)) {
			title = "示例通信手机营业厅";
		}
		setTitle(title, false);
		url = mIntent.getStringExtra("url");
		if (rightLayout != null) {
			rightLayout.setVisibility(View.VISIBLE);
		}
		final LinearLayout boundary = (LinearLayout) findViewById(R.id.boundary);
		boundary.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		// This is a plain WebView with no pull-to-refresh container, so onRefresh runs only when
		// some other caller invokes it.
		webView = (WebView) findViewById(R.id.webview_help);
		webView.setBackgroundColor(ScreenDimens.colorGreyLight2);
		webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setUseWideViewPort(true);
		// Zoom and the built-in zoom controls are off, and overview mode with a wide viewport
		// makes wide pages fit the screen width.
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8"); // 设置字符编码
		webView.getSettings().setAppCacheEnabled(true);

		webView.requestFocus();
		// pauseTimers acts on every WebView in the process, so timers are resumed explicitly here
		// to make sure this page's scripts run.
		webView.onResume();
		webView.resumeTimers();
		// A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// finish() does not stop onCreate, so the remaining setup below still runs on a closing
		// activity.
		if ((url == null) || (url.length() == 0)) {
			finish();

		} else {
			webView.loadUrl(url);

		}
		if (rightLayout != null) {
			rightLayout.setVisibility(View.VISIBLE);
			rightLayout.setOnClickListener(this);
		}
		if ((BjApplication) getApplicationContext() != null) {
			wxApi = WXAPIFactory.createWXAPI(VisitorWebActivity.this, "YOUR_WECHAT_APP_ID", false);
			// 将应用的appId注册到微信
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		// Defaults to 0 when the extra is absent; only 9 adds the card-recharge button.
		type=getIntent().getIntExtra("type", 0);

		// The title must match exactly; either condition hides the share entry and adds the
		// button.
		if ((title.equals("话费充值")) || (type==9)) {
			if (rightLayout != null) {
				rightLayout.setVisibility(View.GONE);
			}

			// The button is aligned right and centered vertically, with a 10-pixel margin and
			// padding and a text size of half of scaleTable[60] in raw pixels; clicks go to
			// VisitorRechargeClickListener.
			final TextView cardRechargeButton = new TextView(this);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			param.rightMargin = 10;
			cardRechargeButton.setLayoutParams(param);
			cardRechargeButton.setText("充值卡充值");
			cardRechargeButton.setTextColor(Color.WHITE);
			cardRechargeButton.setGravity(Gravity.CENTER);
			cardRechargeButton.setPadding(10, 10, 10, 10);
			cardRechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[60]/2);
			cardRechargeButton.setBackgroundResource(R.drawable.chongzhikacz);
			getTitleLayout().addView(cardRechargeButton);
			cardRechargeButton.setOnClickListener(new VisitorRechargeClickListener(this));
		}
	}


	public void showNotInstalledDialog(final String message) {
		// Shows a one-button dialog with fixed text; the button's handler is
		// VisitorNoOpClickListener.
		DialogUtil.showDialog(this, "提示", "您未安装该分享软件！", "确定", new VisitorNoOpClickListener(this), null, null, null, true, false);

	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// The WebView is paused only on API 11 and higher; the resumed flag is cleared on every
		// version.
		if (Build.VERSION.SDK_INT >= 11) {
			if (webView != null) {
				webView.onPause();
				webView.pauseTimers();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView history first and leaves only when there is no earlier
		// page.
		if (webView.canGoBack()) {
			FileLogger.debug("weba", "dds");
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	};

	public void shareToWeChat() {
		FileLogger.info("share", "to_share");
		// Sends code23203 through sendMessageAlt, then creates and registers the API object if it
		// is still missing. The share is sent only when getWXAppSupportAPI reports at least
		// 0x21020001; otherwise the not-installed dialog is shown.
		BjApplication.sendMessageAlt(ProductCodes.code23203);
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
			// A missing thumbnail is replaced by the decoded launcher icon and stored back into
			// shareInfo.
			if (shareInfo.thumbnail == null) {
				shareInfo.thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			wxShareInfo.thumbnail = shareInfo.thumbnail;
			wxShareInfo.scene = 1;
			// A failure while sending is only printed; the user sees no message.
			try {
				wxShareInfo.shareToWx(wxApi);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showNotInstalledDialog("您未安装该分享软件！");
		}
	}

	/**
	 * Starts true, so a refresh before the first onResume still reloads.
	 */
	boolean resumed = true;

	@Override
	public void onRefresh(final PullToRefreshBase refreshView) {
		String url = webView.getUrl();
		if (resumed) {
			FileLogger.debug("onRefresh", "onRefresh" + " url =" + url);
			webView.reload();
		}
		// The refresh is always marked complete, even when the reload was skipped because the
		// activity is paused.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onClick(final View v) {
		if (v.equals(rightLayout)) {
			// Only the page URL is passed to ShareActivity; no share template or action is set
			// here.
			String pageId = this.getPageId();
			FileLogger.debug(pageSimpleName, pageId + "");
			BjApplication.sendMessageAlt(pageId);
			Intent intent = new Intent(VisitorWebActivity.this, ShareActivity.class);
			intent.putExtra("share_url", url);
			startActivity(intent);
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (Build.VERSION.SDK_INT >= 11) {
			if (webView != null) {
				webView.onResume();
				webView.resumeTimers();
			}
		}
	}

	/**
	 * Public, and assigned from the "type" extra in onCreate.
	 */
	public int type;
	@Override
	public void onResp(BaseResp resp) {
		// Known SDK error codes map to string resources and anything else maps to errcode_unknown;
		// the log prints the resource id number.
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
