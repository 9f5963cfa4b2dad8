/*
 * Base activity for single-screen pages. Its onCreate builds, in code, a portrait, title-less
 * layout: a title bar with a back button, a centred title with an optional arrow, a right text
 * button and a share area, then a hidden network-error strip, then a vertical content area for
 * subclasses. It also registers an in-app finish receiver and an announcement receiver, which
 * onDestroy removes. updateTheme restyles the title bar and can be called again later.
 * initProgressBar ties a thin bar at the top of the content area to a WebView's load progress.
 * getPageId and getPageCode give page identifiers, and getPageId reads the title text for web
 * pages.
 */
package com.raldara.ms.ui.baseactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.flow.FlowQueryUseActivity;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.util.AppStateUtil;
import com.raldara.ms.ui.util.PrefUtil;
import com.raldara.ms.ui.view.AlertDialogs;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;

public class BjBaseActivity extends Activity
{
	/**
	 * getClass() is resolved on the runtime object, so this is the subclass's simple name, used as
	 * the log tag in onResume.
	 */
	public String pageSimpleName = getClass().getSimpleName();

	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy. Unregistering one
	 * that was never registered throws IllegalArgumentException, so the two steps stay paired.
	 */
	private BroadcastReceiver finishReceiver;
	private BroadcastReceiver noticeReceiver = null;

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	private int getStatusBarHeight()
	{
		// Pixel height of the platform's status_bar_height resource. An identifier of 0 would make
		// the size lookup throw Resources.NotFoundException.
		int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height",
						"dimen", "android"));

		return statusBarHeight;
	}

	private int contentHeight;
	private int screenWidth;
	private RelativeLayout titleBar;
	LinearLayout titleTextLayout;
	TextView rightButton;
	private TextView titleView;
	LinearLayout backLayout;
	ImageView backIcon;
	private ImageView titleArrow;
	private ImageView shareIcon;//分享

	protected LinearLayout rootLayout;
	protected LinearLayout contentLayout;
	/**
	 * Sits between the title bar and the content and starts GONE. setNetworkErrorVisible switches
	 * between VISIBLE and GONE, so a hidden strip takes no height.
	 */
	private WangLuoErrorItem networkErrorView;
	private ProgressBar progressBar;
	public boolean finished = false;

	protected WangLuoErrorItem getNetworkErrorView()
	{
		return networkErrorView;
	}

	public void setNetworkErrorVisible(boolean visible)
	{
		networkErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Call after onCreate: a thin bar above the content follows the page's loading progress.
	 */
	public void initProgressBar(WebView webView)
	{
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10));
		// Index 0 puts the bar above anything already added to the content area; its height is a
		// fixed 10 px.
		contentLayout.addView(progressBar, 0);
		// A WebView holds one chrome client, so this replaces any client set earlier on the same
		// WebView.
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// The bar is hidden only at exactly 100. Any lower value, including the low values
				// at the start of a new load, shows it again.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 返回按钮触摸监听器
	 */
	private final OnTouchListener touchListener = new ButtonTouchHighlighter(this);
	/**
	 * 标题点击事件
	 */
	private final OnClickListener clickListener = new BaseActivityClickListener(this);

	/**
	 * This two-argument method is separate from Activity.setTitle(CharSequence). GONE removes the
	 * arrow's width, so the title text centres alone.
	 */
	protected void setTitle(String title, boolean showArrow)
	{
		titleView.setText(title);
		if (showArrow)
		{
			titleArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			titleArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * This one-argument overload adds the view inside contentLayout, below the title bar and the
	 * error strip, rather than to the window.
	 */
	protected void addContentView(View view)
	{
		contentLayout.addView(view);
	}

	protected void onRightClick()
	{

	}

	protected boolean isTitleEnabled()
	{
		return false;
	}

	protected void onExtraInit()
	{

	}

	public LinearLayout rightLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 锁定竖屏.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// This must come before setContentView; requesting a window feature after content is added
		// throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldara.ms.ui.FINISH");
		// From Tiramisu on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app;
		// older releases use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			this.registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			this.registerReceiver(finishReceiver, filter);
		}

		noticeReceiver = new NoticeReceiver();
		IntentFilter noticeFilter = new IntentFilter();
		noticeFilter.addAction("com.raldara.ms.ui.noticeshow");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			this.registerReceiver(noticeReceiver, noticeFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			this.registerReceiver(noticeReceiver, noticeFilter);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int titleHeight = Dimens.getTitleHeight(this);

		screenWidth = dm.widthPixels;
		contentHeight = dm.heightPixels;

		// 减去状态栏
		contentHeight -= getStatusBarHeight();

		// 减去标题条
		contentHeight -= titleHeight;
		// 减去底部
		contentHeight -= screenWidth * 3 / 20;

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// 标题条
		titleBar = new RelativeLayout(this);
		titleBar.setBackgroundResource(R.drawable.title1_bg);
		LayoutParams tlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		titleBar.setLayoutParams(tlp);

		backIcon = new ImageView(this);
		LayoutParams ip = new LinearLayout.LayoutParams(Dimens.scaledSizes[20],
				Dimens.scaledSizes[36]);

		backIcon.setLayoutParams(ip);
		backIcon.setOnTouchListener(touchListener);

		backLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams bclp = new RelativeLayout.LayoutParams(
				titleHeight, titleHeight);
		backLayout.setLayoutParams(bclp);

		// The padding sits inside a square as tall as the title bar, so the whole square takes
		// taps for the small back icon.
		backLayout.setPadding(Dimens.scaledSizes[32], Dimens.scaledSizes[32], Dimens.scaledSizes[40],
				Dimens.scaledSizes[32]);
		backLayout.setOnClickListener(clickListener);
		backLayout.addView(backIcon);
		titleBar.addView(backLayout);

		titleTextLayout = new LinearLayout(this);
		titleTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleTextLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tclp = new RelativeLayout.LayoutParams(
				Dimens.scaledSizes[400], LayoutParams.WRAP_CONTENT);
		tclp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTextLayout.setLayoutParams(tclp);

		titleView = new TextView(this);
		titleView.setText("标题");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledSizes[42]);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setSingleLine();
		titleView.setEllipsize(TruncateAt.END);

		titleTextLayout.addView(titleView);

		titleArrow = new ImageView(this);
		titleArrow.setBackgroundResource(R.drawable.allrecord_arrow);
		titleArrow.setVisibility(View.GONE);

		titleTextLayout.addView(titleArrow);

		titleTextLayout.setOnClickListener(clickListener);
		titleBar.addView(titleTextLayout);

		rightButton = new TextView(this);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setText("按钮");
		rightButton.setTextColor(Color.WHITE);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledSizes[28]);
		rightButton.setPadding(titleHeight / 4, 0, titleHeight / 4, 0);
		rightButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens.scaledSizes[60]);
		// The right button and rightLayout both use ALIGN_PARENT_RIGHT and CENTER_VERTICAL, so
		// they share the right edge. rightLayout is added later and is drawn above the button
		// where the two overlap.
		alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		alp.addRule(RelativeLayout.CENTER_VERTICAL);
		alp.setMargins(0, 0, Dimens.scaledSizes[20], 0);
		rightButton.setLayoutParams(alp);
		Dimens.setButtonBackground(rightButton, 0xFF0FC017, true, true);
		rightButton.setVisibility(View.INVISIBLE);
		titleBar.addView(rightButton);

		shareIcon = new ImageView(this);
		LayoutParams share_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareIcon.setLayoutParams(share_lp);
		shareIcon.setImageResource(R.drawable.icon_share);

		rightLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams share_rp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens.scaledSizes[60]);
		share_rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		share_rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLayout.setLayoutParams(share_rp);
		rightLayout.setOnClickListener(clickListener);
		

		
		// When the stored "isVisitorCome" flag is true, the share icon is never added, so
		// rightLayout has no child even when it is shown.
		boolean isVisitorCome = PrefUtil.getBoolean(this,
				"isVisitorCome");
		AppLog.debug("11", "webActivity  isVisitorCome==" + isVisitorCome);
		if(isVisitorCome){
			shareIcon.setVisibility(View.GONE);
		}else {
			rightLayout.addView(shareIcon);
		}
		


		// This replaces the clickListener set on rightLayout above. shareListener is declared
		// further down but, as a field initialiser, is already built before onCreate runs.
		rightLayout.setOnClickListener(shareListener);
		titleBar.addView(rightLayout);
		rightLayout.setVisibility(View.GONE);
		// equals against the concrete class's package means only classes directly in that package
		// show the right area; setRightVisibility can change it afterwards.
		if ("com.raldara.ms.ui.business".equals(this.getClass().getPackage()
				.getName())) {
			rightLayout.setVisibility(View.VISIBLE);
		}

		// 内容区域
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// MATCH_PARENT with weight 1 lets the content area take the height left after the title
		// bar and the error strip.
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(clp);
		contentLayout.setBackgroundColor(Dimens.contentBgColor);

		networkErrorView = new WangLuoErrorItem(this);
		networkErrorView.setVisibility(View.GONE);

		rootLayout.addView(titleBar);
		rootLayout.addView(networkErrorView);
		rootLayout.addView(contentLayout);

		setContentView(rootLayout);
		// Runs after every view it touches has been created; calling it before onCreate would
		// throw NullPointerException.
		updateTheme();
	}

	/**
	 * 0 shows the right area and 1 hides it with GONE. Any other value leaves it unchanged.
	 */
	public void setRightVisibility(int type) {
		if (type == 0) {
			rightLayout.setVisibility(View.VISIBLE);
		}
		if (type == 1) {
			rightLayout.setVisibility(View.GONE);
		}
	}
	
	public RelativeLayout getTitleLayout() {
		return titleBar;
	}

	/**
	 * Reads ScreenDimens.themeType: 0 selects title1_bg, a white title and active_normal, and any
	 * other value selects title2_bg2, 0xFF3E474E and active_normal2. The two calls at the end run
	 * for every theme, so the right button always ends white on 0xFF00517C.
	 */
	public void updateTheme()
	{
		if (ScreenDimens.themeType == 0)
		{
			titleBar.setBackgroundResource(R.drawable.title1_bg);
			titleView.setTextColor(Color.WHITE);
			rightButton.setTextColor(Color.WHITE);
			Dimens.setButtonBackgroundWithSecondColor(rightButton, 0xFF0FC017, true, true,0xFF0A9410);
			backIcon.setBackgroundResource(R.drawable.active_normal);
		}
		else
		{
			titleBar.setBackgroundResource(R.drawable.title2_bg2);
			titleView.setTextColor(0xFF3E474E);
			rightButton.setTextColor(0xFF239700);
			Dimens.setButtonBackgroundWithSecondColor(rightButton, 0xFFECECEC, true, true,0xFFAEAEAE);
			backIcon.setBackgroundResource(R.drawable.active_normal2);
		}
		
		rightButton.setTextColor(0xFFFFFFFF);
		Dimens.setButtonBackgroundWithSecondColor(rightButton, 0xFF00517C, true, true,0xFF00517C);
	}

	/**
	 * 分享
	 */
	private final OnClickListener shareListener = new BaseShareClickListener(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		this.unregisterReceiver(finishReceiver);
		finishReceiver = null;

		this.unregisterReceiver(noticeReceiver);
		noticeReceiver = null;
	}

	private class FinishReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.raldara.ms.ui.FINISH"))
			{
				// The flag is set before finish(), so it already reads true in the lifecycle
				// callbacks that finish() leads to.
				finished = true;
				finish();
			}
		}

	}

	@Override
	protected void onResume()
	{
		// Only writes two log lines; no login check is made here.
		super.onResume();
		AppLog.debug(pageSimpleName, this.getClass().toString() + " onResume().");
		AppLog.info("BjMainActivity", "BjBaseActivity startLoginActivity");
	}

	private class NoticeReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.raldara.ms.ui.noticeshow"))
			{
				// Each live instance receives the broadcast. The dialog is shown only where
				// AppStateUtil.isForeground returns true, and a missing "content" extra gives
				// null.
				if (AppStateUtil.isForeground(BjBaseActivity.this))
				{
					String content = intent.getStringExtra("content");
					AlertDialogs
							.showDialog(BjBaseActivity.this,
									"紧急公告",
									content,
									"我知道了",
									// the button closes the dialog itself
									null, null,
									null);
				}
			}
		}
	}

	public String getPageCode()
	{
		// Every subclass returns this same code unless it overrides the method.
		return "WDGFX";
	}

	public String getPageId()
	{
		// The first matching branch wins. For a WebActivity, a title of "流量消费分析" gives
		// FLOW_ANALYSIS, while "优惠资讯" or any other title gives PROMOTION_INFO. Reading titleView
		// needs onCreate to have run.
		if (this instanceof PackagesDetailActivity)
		{
			return PageConstants.PACKAGES_DETAIL;
		}

		if (this instanceof WebActivity)
		{
			if ("流量消费分析".equals(titleView.getText().toString()))
			{
				return PageConstants.FLOW_ANALYSIS;
			}

			if ("优惠资讯".equals(titleView.getText().toString()))
			{
				return PageConstants.PROMOTION_INFO;
			}
			return PageConstants.PROMOTION_INFO;
		}

		if (this instanceof FlowQueryUseActivity)
		{
			return PageConstants.FLOW_QUERY_USE;
		}

		return PageConstants.DEFAULT_PAGE;
	}
}
