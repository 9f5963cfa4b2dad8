/*
 * Builds a scrolling page for one business, identified by the bizcode extra, that either orders it
 * (isty 0) or starts a trial (isty 1). onCreate reads the intent and loads the prompt strings
 * first. It then builds a web view of the detail page, a large action button, a trial-only info
 * bar with a second order button, and a footer note, and records a page statistic.
 * getStatusBarHeight shows the confirm dialog built from type and the loaded strings.
 * OrderLoadCallback forwards request results as messages to a Handler backed by
 * SmsReceiptOrderHandler.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 短信回执订购
 */

public class SmsReceiptOrderActivity extends BjBaseActivity {

	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private WebView webView;

	/**
	 * Dialog and result texts filled by loadStrings; they are package-private, so other classes in
	 * this package can read them.
	 */
	String titleText, orderText, orderSuccessText, orderFailText,
			trialFailText, trialSuccessText;
	private String trialText;
	private String pageTitle;
	String bizCode;
	private String detailUrl;
	/**
	 * 0 means order and 1 means trial. Any other value gets an empty confirm message, the order
	 * label, and an info bar that is neither styled nor hidden.
	 */
	int type = 0;
	int pendingState = 0;
	/** 订购请求回调 */
	final SmsReceiptOrderActivity.OrderLoadCallback loadCallback = new OrderLoadCallback();
	/**
	 * Created during field initialisation on the thread that constructs the activity, so it uses
	 * that thread's Looper; the handler callback gets this activity.
	 */
	private final Handler handler = new Handler(new SmsReceiptOrderHandler(this));

	// 弹出订购/体验确认框
	final void getStatusBarHeight() {
		String content = "";
		if (type == 0) {
			content = orderText;
		} else if (type == 1) {
			content = trialText;
		}
		DialogUtil.showConfirmDialog(this, titleText, content, "确定",
				new SmsReceiptQueryListener(this), "取消",
				new SmsReceiptStatListener(this));
	}

	private void readIntent() {
		Intent intent = getIntent();
		pageTitle = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
		// A missing extra defaults to 0, which is order mode.
		type = intent.getIntExtra("isty", 0);// 0：订购，1：体验
		// The detail address is a fixed prefix plus bizCode plus .html; if the bizcode extra is
		// missing, the literal text null ends up in the path.
		detailUrl = "http://detail-host.example:12065/detail/" + bizCode + ".html";
	}

	// 加载界面所需字符串
	private void loadStrings() {
		titleText = getString(R.string.client_msg_yewu_title);
		orderText = getString(R.string.client_msg_yewu_dinggou_text);
		trialText = getString(R.string.client_msg_yewu_tiyan_text);
		orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
		trialSuccessText = getString(R.string.client_msg_yewu_tiyan_success);
		orderFailText = getString(R.string.client_msg_dinggou_fail);
		trialFailText = getString(R.string.client_msg_yewu_tiyan_fail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar while this activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the views are built, since type, pageTitle and detailUrl are read below;
		// loadStrings must run before any confirm dialog.
		readIntent();
		loadStrings();
		setTitle(pageTitle, false);

		// 创建scrollView，设置背景，加至content view
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
		addContentView(scrollView);

		// contentLayout为LinearLayout
		contentLayout = new LinearLayout(this);
		contentLayout.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// 把contentLayout加进ScrollView
		scrollView.addView(contentLayout);

		// webview加载业务详情页
		webView = new WebView(this);
		// The web view is resumed and timers are restarted right after creation; resumeTimers
		// applies to all web views in the process, not just this one.
		webView.onResume();
		webView.resumeTimers();
		initProgressBar(webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		// JavaScript is enabled for the detail page and pinch zoom is turned off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.loadUrl(detailUrl);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[700]);
		layoutParams.setMargins(0, 2, 0, 0);
		layoutParams.weight = 1.0f;
		ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0.0f, 0.0f,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0, 0);
		contentLayout.addView(webView);

		// 添加底端立即订购的布局
		TextView orderButton = new TextView(this);
		orderButton.setText("立即订购");
		orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		orderButton.setGravity(Gravity.CENTER);
		orderButton.setTextColor(Color.WHITE);
		// Only type 1 changes the label, to the trial wording; every other value keeps the order
		// wording set above.
		if (type == 0) {
			orderButton.setText("立即订购");
		} else if (type == 1) {
			orderButton.setText("立即体验");
		}
		// The main button's click goes to SmsReceiptRefreshListener, which is built with this
		// activity.
		orderButton.setOnClickListener(new SmsReceiptRefreshListener(this));
		orderButton.setBackgroundResource(R.drawable.loginbtn);
		LinearLayout.LayoutParams layoutParams4Loginbtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenDimens.dimen76);
		layoutParams4Loginbtn.setMargins(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2);
		orderButton.setLayoutParams(layoutParams4Loginbtn);
		contentLayout.addView(orderButton);

		// 订购体验信息条
		RelativeLayout relativeLayout =new RelativeLayout(this);
		relativeLayout.setPadding(ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10);
		contentLayout.addView(relativeLayout);

		TextView textView = new TextView(this);
		textView.setText("如果您对该业务十分感兴趣,欢迎立即订购!");
		textView.setTextColor(ScreenDimens.colorBlueDeep);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		textView.setPadding(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, 0);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[460],
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(layoutParams1);
		relativeLayout.addView(textView);

		TextView textOrder = new TextView(this);
		textOrder.setBackgroundResource(R.drawable.monthon);

		textOrder.setText("立即订购");
		textOrder.setGravity(Gravity.CENTER);
		textOrder.setTextColor(Color.WHITE);
		textOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[174], ScreenDimens.scaleTable[64]);

		relativeLayoutParams
				.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textOrder.setLayoutParams(relativeLayoutParams);
		relativeLayout.addView(textOrder);
		textOrder.setOnClickListener(new SmsReceiptOrderClickListener(this));
		// The info bar with its own order button is shown only in trial mode; for type 0, GONE
		// removes it from the layout entirely.
		if (type == 0) {
			relativeLayout.setVisibility(View.GONE);
		} else if (type == 1) {
			ScreenDimens.setBackgroundStyle(relativeLayout,
					Color.WHITE, true, false);
			relativeLayout.setVisibility(View.VISIBLE);
		}

		// 底部提示字段
		TextView textView2 = new TextView(this);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		textView2.setText("温馨提示:\n本页面数据仅供参考使用，详细内容以营业厅查询内容为准。");
		textView2.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		contentLayout.addView(textView2);

		setRightVisibility(View.VISIBLE);

		/* 添加统计 */
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, bizCode);
		params.put(WebtrendsTracker.paramSiX, "20");
		WebtrendsTracker.trackButtonClick(params);
	}

	/** 订购回调 */
	class OrderLoadCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int returnCode, String errorMsg) {
			Message msg = handler.obtainMessage();
			msg.what = -105;
			msg.arg1 = returnCode;
			msg.obj = errorMsg;
			msg.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(105);
		}
	}
}
