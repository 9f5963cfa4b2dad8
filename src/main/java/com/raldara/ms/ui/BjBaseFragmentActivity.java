/*
 * Base activity for fragment-based screens. It builds its whole layout in code: a portrait,
 * title-less window with a title bar holding a back button, a centred title with an optional
 * arrow, an action text button and a share icon, above a vertical content area that subclasses
 * fill through addContent. onCreate registers two in-app broadcast receivers, one that closes the
 * activity and one that shows an announcement dialog, and onDestroy unregisters both. Taps in the
 * title bar go to listener objects that hold this activity. On each resume, a missing user id
 * sends the user to login and closes the screen.
 */
package com.raldara.ms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.business.BusinessCommonActivity;
import com.raldara.ms.ui.config.PageConstants;
import com.raldara.ms.ui.flow.FlowAddActivity;
import com.raldara.ms.ui.flow.FlowQueryActivity;
import com.raldara.ms.ui.flow.FlowQueryTypeFragment;
import com.raldara.ms.ui.serve.MyBillActivity;
import com.raldara.ms.ui.serve.MyScoreActivity;
import com.raldara.ms.ui.serve.ScoreDetailActivity;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.util.AppStateUtil;
import com.raldara.ms.ui.view.AlertDialogs;

public class BjBaseFragmentActivity extends FragmentActivity
{
	/**
	 * getClass() is resolved on the actual object, so this holds the simple name of the runtime
	 * subclass; onResume uses it as the log tag.
	 */
	public String tag = getClass().getSimpleName();

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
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
		// Reads the platform's own status_bar_height dimension from the system resources, in
		// pixels. If the identifier lookup returned 0, the size lookup would throw
		// Resources.NotFoundException.
		int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
				Resources.getSystem().getIdentifier("status_bar_height",
						"dimen", "android"));

		return statusBarHeight;
	}

	private int screenHeight;
	private int screenWidth;
	private RelativeLayout titleBar;
	LinearLayout titleContainer;
	TextView actionButton;
	private TextView titleView;
	LinearLayout backContainer;
	private ImageView backIcon;
	private ImageView titleArrow;
	protected LinearLayout rootLayout;
	protected LinearLayout contentLayout;
	public ImageView shareIcon;

	public LinearLayout shareContainer;

	protected void onInitViews()
	{

	}

	/**
	 * Children stack vertically under the title bar in the order of the calls. contentLayout is
	 * only created in onCreate, so calling this earlier throws NullPointerException.
	 */
	public void addContent(View view)
	{
		contentLayout.addView(view);
	}

	protected void updateTitle(String title, boolean showArrow)
	{
		titleView.setText(title);
		// GONE, rather than INVISIBLE, removes the arrow's width, so the centred container centres
		// the title text alone.
		if (showArrow)
		{
			titleArrow.setVisibility(View.VISIBLE);
		}
		else
		{
			titleArrow.setVisibility(View.GONE);
		}
	}

	protected void setActionText(String text)
	{
		// Null or empty text hides the button with INVISIBLE, which keeps its space in the title
		// bar. Any other text is set and shown.
		if (TextUtils.isEmpty(text))
		{
			actionButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			actionButton.setText(text);
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * These listeners are built when the object is constructed, before onCreate creates any view,
	 * and each is handed this activity.
	 */
	private final OnTouchListener touchListener = new FragmentTouchListener(
			this);

	private final OnClickListener clickListener = new FragmentClickListener(
			this);

	private final OnClickListener shareListener = new FragmentShareListener(
			this);

	protected boolean isAutoLogin()
	{
		return false;
	}

	protected void onInitData()
	{

	}

	public String getPageId()
	{
		// The checks run top to bottom and the first match wins, so a class placed below one of
		// its own superclasses would never reach its branch. Any class not listed gets
		// DEFAULT_PAGE.
		if (this instanceof ScoreDetailActivity)
		{
			return PageConstants.SCORE_DETAIL;
		}
		else if (this instanceof MyScoreActivity)
		{
			return PageConstants.MY_SCORE;
		}
		else if (this instanceof MyBillActivity)
		{
			return PageConstants.MY_BILL;
		}
		else if (this instanceof FlowAddActivity)
		{
			return PageConstants.FLOW_ADD;
		}
		else if (this instanceof FlowQueryTypeFragment)
		{
			return PageConstants.FLOW_QUERY_TYPE;
		}
		else if (this instanceof FlowQueryActivity)
		{
			return PageConstants.FLOW_QUERY;
		}
		else if (this instanceof BusinessCommonActivity)
		{
			return PageConstants.DEFAULT_PAGE;
		}

		return PageConstants.DEFAULT_PAGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 锁定竖屏.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// This must run before setContentView at the end of onCreate. Requesting a window feature
		// after content has been added throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.raldara.ms.ui.FINISH");
		// From Tiramisu on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		// Older releases have no such flag and use the two-argument call.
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
		screenHeight = dm.heightPixels;
		// 减去状态栏
		screenHeight -= getStatusBarHeight();

		// 减去标题条
		screenHeight -= titleHeight;
		// 减去底部
		screenHeight -= screenWidth * 3 / 20;

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// 标题条
		titleBar = new RelativeLayout(this);
		titleBar.setBackgroundResource(R.drawable.title1_bg);
		LayoutParams tlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		titleBar.setLayoutParams(tlp);

		backIcon = new ImageView(this);
		// Sizes are read from the Dimens.scaledSizes table. The icon sits in a square container as
		// tall as the title bar, and the container's padding makes the whole square the tap
		// target.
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
		// CENTER_IN_PARENT centres the fixed-width container in the bar whatever sits at its
		// sides. A long title is cut at the end with an ellipsis because of the single-line
		// setting below.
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

		shareIcon = new ImageView(this);
		LayoutParams share_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shareIcon.setLayoutParams(share_lp);

		shareIcon.setImageResource(R.drawable.icon_share);
		shareContainer = new LinearLayout(this);
		// The action button's LEFT_OF rule refers to this id, so the container needs it before
		// that rule is built.
		shareContainer.setId(11000);
		RelativeLayout.LayoutParams share_rp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens.scaledSizes[60]);
		share_rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		share_rp.addRule(RelativeLayout.CENTER_VERTICAL);
		shareContainer.setLayoutParams(share_rp);
		shareContainer.setOnClickListener(clickListener);
		shareContainer.addView(shareIcon);
		// A view keeps only one click listener, so this call replaces the clickListener set above,
		// and taps on the share area reach shareListener.
		shareContainer.setOnClickListener(shareListener);
		titleBar.addView(shareContainer);

		shareContainer.setVisibility(View.GONE);
		// The package name is compared with equals against the concrete class, so only classes
		// directly in that package show the share icon; classes in its subpackages do not.
		if ("com.raldara.ms.ui.business".equals(this.getClass().getPackage()
				.getName())) {
			shareContainer.setVisibility(View.VISIBLE);

		}

		actionButton = new TextView(this);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setText("按钮");
		actionButton.setTextColor(Color.WHITE);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaledSizes[28]);
		// The horizontal padding is a quarter of the title height, for example 24 px on each side
		// when titleHeight is 96.
		actionButton.setPadding(titleHeight / 4, 0, titleHeight / 4, 0);
		actionButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens.scaledSizes[60]);
		lparams.addRule(RelativeLayout.CENTER_VERTICAL);

		lparams.addRule(RelativeLayout.LEFT_OF, shareContainer.getId());
		lparams.setMargins(0, 0, Dimens.scaledSizes[10], 0);

		actionButton.setLayoutParams(lparams);
		Dimens.setButtonBackground(actionButton, Dimens.buttonColor, true, true);
		// The button starts hidden; setActionText shows it once a subclass supplies text.
		actionButton.setVisibility(View.INVISIBLE);
		titleBar.addView(actionButton);

		// 内容区域
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// MATCH_PARENT with weight 1 inside the vertical root makes the content area take all the
		// height left under the title bar.
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		contentLayout.setLayoutParams(clp);
		contentLayout.setBackgroundColor(Dimens.contentBgColor);

		rootLayout.addView(titleBar);
		rootLayout.addView(contentLayout);

		setContentView(rootLayout);

		// Dimens.themeType picks the title background, the title colour and the back icon. The two
		// calls after this block run for every theme, so the action button always ends with white
		// text on the 0xFF00517C background.
		if (Dimens.themeType == 0) {
			titleBar.setBackgroundResource(R.drawable.title1_bg);
			titleView.setTextColor(Color.WHITE);
			actionButton.setTextColor(Color.WHITE);
			Dimens.setButtonBackgroundWithSecondColor(actionButton, 0xFF0FC017, true, true, 0xFF0A9410);
			backIcon.setBackgroundResource(R.drawable.active_normal);
		} else {
			titleBar.setBackgroundResource(R.drawable.title2_bg2);
			titleView.setTextColor(0xFF3E474E);
			actionButton.setTextColor(0xFF239700);
			Dimens.setButtonBackgroundWithSecondColor(actionButton, 0xFFECECEC, true, true, 0xFFAEAEAE);
			backIcon.setBackgroundResource(R.drawable.active_normal2);
		}

		actionButton.setTextColor(0xFFFFFFFF);
		Dimens.setButtonBackgroundWithSecondColor(actionButton, 0xFF00517C, true, true, 0xFF00517C);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Nulling each field after unregistering drops the activity's reference to its receiver.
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
				finishRequested = true;
				finish();
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppLog.debug(tag, this.getClass().toString() + " onResume().");
		AppLog.debug("66","BjBaseFragmentActivity  onResume()    startLoginActivity" );
		// This runs on every resume, not only the first. With no user info or an empty userId, the
		// login screen is started and this activity is closed.
		if (BjApplication.userInfo == null
				|| TextUtils.isEmpty(BjApplication.userInfo.userId))
		
		{
			AccountManager.startLoginActivity();
 			finish();
		}
	}

	public boolean finishRequested = false;

	private class NoticeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.raldara.ms.ui.noticeshow"))
			{
				// Every live instance registers its own receiver and gets the broadcast. The
				// dialog appears only where AppStateUtil.isForeground returns true for that
				// instance. A missing "content" extra makes getStringExtra return null.
				if (AppStateUtil.isForeground(BjBaseFragmentActivity.this))
				{
					String content = intent.getStringExtra("content");
					AlertDialogs
							.showDialog(BjBaseFragmentActivity.this,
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
											// The single button only dismisses the dialog.
											dialog.dismiss();
										}
									}, null,
									null);
				}
			}
		}
	}
}
