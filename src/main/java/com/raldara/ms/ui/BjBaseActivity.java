package com.raldara.ms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.flow.FlowQueryUseActivity;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.util.AppStateUtil;
import com.raldara.ms.ui.util.PrefUtil;
import com.raldara.ms.ui.view.AlertDialogs;

public class BjBaseActivity extends Activity
{
	public String tag = getClass().getSimpleName();

	private BroadcastReceiver finishReceiver;
	private BroadcastReceiver noticeReceiver = null;

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	private int getStatusBarHeight()
	{
		int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height",
						"dimen", "android"));

		return statusBarHeight;
	}

	private int contentHeight;
	private int screenWidth;
	private RelativeLayout titleBar;
	LinearLayout titleContainer;
	TextView actionButton;
	private TextView titleView;
	LinearLayout backContainer;
	private ImageView backIcon;
	private ImageView titleArrow;
	private ImageView shareIcon;//分享

	protected LinearLayout rootLayout;
	protected LinearLayout contentLayout;

	/**
	 * 返回按钮触摸监听器
	 */
	private final OnTouchListener touchListener = new BackTouchListener2(this);
	/**
	 * 标题点击事件
	 */
	private final OnClickListener clickListener = new TitleClickListener(this);

	protected void updateTitle(String title, boolean showArrow)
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

	protected void addContent(View view)
	{
		contentLayout.addView(view);
	}

	protected void onInitViews()
	{

	}

	protected boolean isAutoLogin()
	{
		return false;
	}

	protected void onInitData()
	{

	}

	public LinearLayout shareContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 锁定竖屏.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldara.ms.ui.FINISH");
		this.registerReceiver(finishReceiver, filter);

		noticeReceiver = new NoticeReceiver();
		IntentFilter noticeFilter = new IntentFilter();
		noticeFilter.addAction("com.raldara.ms.ui.noticeshow");
		this.registerReceiver(noticeReceiver, noticeFilter);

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

		backContainer = new LinearLayout(this);
		RelativeLayout.LayoutParams bclp = new RelativeLayout.LayoutParams(
				titleHeight, titleHeight);
		backContainer.setLayoutParams(bclp);

		backContainer.setPadding(Dimens.scaledSizes[32], Dimens.scaledSizes[32], Dimens.scaledSizes[40],
				Dimens.scaledSizes[32]);
		backContainer.setOnClickListener(clickListener);
		backContainer.addView(backIcon);
		titleBar.addView(backContainer);

		titleContainer = new LinearLayout(this);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		titleContainer.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tclp = new RelativeLayout.LayoutParams(
				Dimens.scaledSizes[400], LayoutParams.WRAP_CONTENT);
		tclp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleContainer.setLayoutParams(tclp);

		titleView = new TextView(this);
		titleView.setText("标题");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledSizes[42]);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setSingleLine();
		titleView.setEllipsize(TruncateAt.END);

		titleContainer.addView(titleView);

		titleArrow = new ImageView(this);
		titleArrow.setBackgroundResource(R.drawable.allrecord_arrow);
		titleArrow.setVisibility(View.GONE);

		titleContainer.addView(titleArrow);

		titleContainer.setOnClickListener(clickListener);
		titleBar.addView(titleContainer);

		actionButton = new TextView(this);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setText("按钮");
		actionButton.setTextColor(Color.WHITE);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledSizes[28]);
		actionButton.setPadding(titleHeight / 4, 0, titleHeight / 4, 0);
		actionButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens.scaledSizes[60]);
		alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		alp.addRule(RelativeLayout.CENTER_VERTICAL);
		alp.setMargins(0, 0, Dimens.scaledSizes[20], 0);
		actionButton.setLayoutParams(alp);
		Dimens.setButtonBackground(actionButton, 0xFF0FC017, true, true);
		actionButton.setVisibility(View.INVISIBLE);
		titleBar.addView(actionButton);

		shareIcon = new ImageView(this);
		LayoutParams share_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareIcon.setLayoutParams(share_lp);
		shareIcon.setImageResource(R.drawable.icon_share);

		shareContainer = new LinearLayout(this);
		RelativeLayout.LayoutParams share_rp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens.scaledSizes[60]);
		share_rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		share_rp.addRule(RelativeLayout.CENTER_VERTICAL);
		shareContainer.setLayoutParams(share_rp);
		shareContainer.setOnClickListener(clickListener);
		

		
		boolean isVisitorCome = PrefUtil.getBoolean(this,
				"isVisitorCome");
		AppLog.debug("11", "webActivity  isVisitorCome==" + isVisitorCome);
		if(isVisitorCome){
			shareIcon.setVisibility(View.GONE);
		}else {
			shareContainer.addView(shareIcon);
		}
		


		shareContainer.setOnClickListener(shareListener);
		titleBar.addView(shareContainer);
		shareContainer.setVisibility(View.GONE);
		if ("com.raldara.ms.ui.business".equals(this.getClass().getPackage()
				.getName())) {
			shareContainer.setVisibility(View.VISIBLE);
		}

		// 内容区域
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(clp);
		contentLayout.setBackgroundColor(Dimens.contentBgColor);

		rootLayout.addView(titleBar);
		rootLayout.addView(contentLayout);

		setContentView(rootLayout);
		updateTheme();
	}

	public void setShareVisibility(int type) {
		if (type == 0) {
			shareContainer.setVisibility(View.VISIBLE);
		}
		if (type == 1) {
			shareContainer.setVisibility(View.GONE);
		}
	}
	
	public RelativeLayout getTitleBar() {
		return titleBar;
	}

	public void updateTheme()
	{
		if (Dimens.themeType == 0)
		{
			titleBar.setBackgroundResource(R.drawable.title1_bg);
			titleView.setTextColor(Color.WHITE);
			actionButton.setTextColor(Color.WHITE);
			Dimens.setButtonBackgroundWithSecondColor(actionButton, 0xFF0FC017, true, true,0xFF0A9410);
			backIcon.setBackgroundResource(R.drawable.active_normal);
		}
		else
		{
			titleBar.setBackgroundResource(R.drawable.title2_bg2);
			titleView.setTextColor(0xFF3E474E);
			actionButton.setTextColor(0xFF239700);
			Dimens.setButtonBackgroundWithSecondColor(actionButton, 0xFFECECEC, true, true,0xFFAEAEAE);
			backIcon.setBackgroundResource(R.drawable.active_normal2);
		}
		
		actionButton.setTextColor(0xFFFFFFFF);
		Dimens.setButtonBackgroundWithSecondColor(actionButton, 0xFF00517C, true, true,0xFF00517C);
	}

	/**
	 * 分享
	 */
	private final OnClickListener shareListener = new ShareClickListener2(this);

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
				finish();
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppLog.debug(tag, this.getClass().toString() + " onResume().");
		AppLog.info("BjMainActivity", "BjBaseActivity startLoginActivity");
	}

	private class NoticeReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.raldara.ms.ui.noticeshow"))
			{
				if (AppStateUtil.isForeground(BjBaseActivity.this))
				{
					String content = intent.getStringExtra("content");
					AlertDialogs
							.showDialog(BjBaseActivity.this,
									"紧急公告",
									content,
									"我知道了",
									new DialogInterface.OnClickListener() 
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											dialog.dismiss();
										}
									}, null,
									null);
				}
			}
		}
	}

	public String getPageId()
	{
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
