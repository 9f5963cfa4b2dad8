/*
 * Shows a business detail screen built from the launching Intent's name, bizcode and isty extras:
 * a WebView loads a detail page for the bizcode, and an action button sits below it. A banner with
 * a second button appears only in mode 1. Clicks go to listener classes that receive this
 * activity, and showConfirmDialog picks the dialog text by mode. OrderLoadListener turns
 * HttpService callbacks into messages for handler, which QinQingTongOrderMessageHandler processes.
 * The Intent extras and strings must be read before the title is set and the page is loaded.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public class QinQingTongOrderActivity extends BjBaseActivity {
	private ScrollView scrollView;
	private WebView webView;
	String bizCode ;
	/**
	 * Taken from the "isty" extra. Only 0 and 1 change the button text, selectedMode or the
	 * banner.
	 */
	int mode = 0;
	private LinearLayout contentLayout;
	private String orderName;

	/**
	 * Derived from bizCode in getStatusBarHeight, so it is null until that method runs.
	 */
	private String detailUrl;
	private String titleText;
	private String orderText;
	private String trialText;
	String orderDoneText;
	String trialDoneText;
	String orderFailText;
	String trialFailText;
	/**
	 * Mirrors mode only for 0 or 1. Any other mode leaves it at 0.
	 */
	int selectedMode = 0;
	/**
	 * One listener is shared across requests. It only touches handler when a callback fires, so
	 * being initialized before handler is fine.
	 */
	final OrderLoadListener loadListener = new OrderLoadListener();
	
	
	/**
	 * Mode 0 shows orderText and mode 1 shows trialText. Any other mode shows an empty message.
	 * Both dialog buttons get a listener carrying the same mode.
	 */
	void showConfirmDialog(int mode) {
		String text = "";
		if (mode == 0) {
			text = orderText;
		} else if (mode == 1) {
			text = trialText;
		}
		DialogUtil.showDialog(this, titleText, text,
				"确定", new QinQingTongPopupClickListener(
						this, mode), "取消",
				new QinQingTongStatClickListener(this, mode));
	}


	/**
	 * Despite its name, this reads the Intent extras and builds detailUrl. Uri.encode escapes
	 * bizCode so that, for example, "a b" becomes "a%20b" in the path.
	 */
	private void getStatusBarHeight() {
		Intent intent = getIntent();
		orderName = intent.getStringExtra("name");
		bizCode = intent.getStringExtra("bizcode");
	
		mode =  intent.getIntExtra("isty", 0);
		detailUrl = "http://portal.example:12065/detail/" + Uri.encode(bizCode) + ".html";
	}

	/**
	 * Caches resource strings in fields so that dialogs and result handling can use them later
	 * without another lookup.
	 */
	private void loadTexts() {
		titleText = getString(R.string.client_msg_yewu_title);
		orderText = getString(R.string.client_msg_yewu_dinggou_text);
		trialText = getString(R.string.client_msg_yewu_tiyan_text);
		orderDoneText = getString(R.string.client_msg_yewu_dinggou_success);
		trialDoneText = getString(R.string.client_msg_yewu_tiyan_success);
		orderFailText = getString(R.string.client_msg_dinggou_fail);
		trialFailText = getString(R.string.client_msg_yewu_tiyan_fail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setTitle and loadUrl, which use orderName and detailUrl.
		getStatusBarHeight();
		loadTexts();
		setTitle(orderName, false);

		// All content sits in one vertical layout inside the scroll view, so a tall page can
		// scroll.
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
		addContentView(scrollView);

		contentLayout = new LinearLayout(this);
		contentLayout.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);

		webView = new WebView(this);
		// Resumes the new WebView and its timers before the page loads.
		webView.onResume();
		webView.resumeTimers();
		initProgressBar(webView);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(false);
		// JavaScript is enabled for the detail page. Zoom and wide viewport are turned off.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.loadUrl(detailUrl);

		LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenDimens.scaleTable[700]);
		webParam.setMargins(0, 2, 0, 0);
		webParam.weight = 1;
		ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0.0F, 0.0F,
				ScreenDimens.defaultCornerRadius,
				ScreenDimens.defaultCornerRadius, 0, 0);

		contentLayout.addView(webView);

		TextView btn = new TextView(this);
		btn.setText("立即订购");
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(Color.WHITE);
		// Mode 0 labels the button for ordering and mode 1 for trying. Other modes keep the text
		// set above.
		if (mode == 0) {
			btn.setText("立即订购");
			selectedMode = 0;
		} else if (mode == 1) {
			btn.setText("立即体验");
			selectedMode = 1;
		}
		// The listener holds this activity and can read selectedMode and the texts from it.
		btn.setOnClickListener(new QinQingTongOrderButtonListener(this));
		btn.setBackgroundResource(R.drawable.loginbtn);
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenDimens.dimen76);
		btnParam.setMargins(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled * 2);
		btn.setLayoutParams(btnParam);
		contentLayout.addView(btn);

		// A banner row with an info line on the left and a second button on the right. It is
		// visible only in mode 1.
		RelativeLayout bannerLayout = new RelativeLayout(this);
		bannerLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10,
				ScreenDimens.dimen10, ScreenDimens.dimen10);
		contentLayout.addView(bannerLayout);

		TextView infoView = new TextView(this);
		infoView.setText("如果您对该业务十分感兴趣,欢迎立即订购!");
		infoView.setTextColor(ScreenDimens.colorBlueDeep);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		infoView.setPadding(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, 0);
		// The width comes from ScreenDimens.scaleTable, so it follows the same scaling as the rest
		// of the layout.
		RelativeLayout.LayoutParams infoParam = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[460], RelativeLayout.LayoutParams.WRAP_CONTENT);
		infoParam.addRule(RelativeLayout.CENTER_VERTICAL);
		infoView.setLayoutParams(infoParam);
		bannerLayout.addView(infoView);

		TextView diaBtn = new TextView(this);
		diaBtn.setBackgroundResource(R.drawable.monthon);
		diaBtn.setText("立即订购");
		diaBtn.setGravity(Gravity.CENTER);
		diaBtn.setTextColor(Color.WHITE);
		diaBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		RelativeLayout.LayoutParams diaBtnParam = new RelativeLayout.LayoutParams(
				ScreenDimens.scaleTable[174], ScreenDimens.scaleTable[64]);
		diaBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
		// Pins the banner button to the right edge, vertically centered with the info text.
		diaBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		diaBtn.setLayoutParams(diaBtnParam);
		bannerLayout.addView(diaBtn);
		diaBtn.setOnClickListener(new QinQingTongOrderClickListener(this));
		// Mode 0 removes the banner from layout entirely. Mode 1 gives it a white styled
		// background.
		if (mode == 0) {
			bannerLayout.setVisibility(View.GONE);
		} else if (mode == 1) {
			ScreenDimens.setBackgroundStyle(bannerLayout, Color.WHITE, true,
					false);
			bannerLayout.setVisibility(View.VISIBLE);
		}

		// Report the visit of this business detail page
		HashMap<String, String> tracks = new HashMap<String, String>();
		// Tags the event with the bizcode so visits can be counted per business.
		tracks.put(WebtrendsTracker.paramSiN, bizCode);
		tracks.put(WebtrendsTracker.paramSiX, "20");
		WebtrendsTracker.trackButtonClick(tracks);
	}

	/**
	 * Errors become message -105, with the error number in arg1 and the text in obj. Success
	 * becomes an empty message 105.
	 */
	class OrderLoadListener implements HttpService.DataListener {
		@Override
		public void loadDataError(int errNo, String msg) {
			Message message = handler.obtainMessage();
			message.what = -105;
			message.arg1 = errNo;
			message.obj = msg;
			message.sendToTarget();
		}

		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(105);
		}
	}

	/**
	 * Created without an explicit Looper, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	private final Handler handler = new Handler(
			new QinQingTongOrderMessageHandler(this));
}
