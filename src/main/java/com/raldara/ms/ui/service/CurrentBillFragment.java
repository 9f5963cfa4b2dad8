/*
 * Shows the current month's bill inside a pull-to-refresh scroll view of the bill activity.
 * Loading starts through showLoading, which posts a delayed refresh runnable. loadBills then
 * creates a fresh PriceOfferEntity and hands it to a MonthBillService together with queryListener.
 * Once billData is filled, buildBalanceText turns it into the balance sentence and pushes seven
 * month tab titles to the activity. refreshViews then lays out the balance, the expandable charge
 * items, the prompts and the pay button. goToLogin opens the login dialog with request code 1, and
 * result code 0 for that request starts loading again.
 */
package com.raldara.ms.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.PriceOfferEntity;
import com.raldara.ms.ui.entity.new5.ScoreEntity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MonthBillService;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Calendar;
import java.util.Date;

import static com.raldara.ms.ui.Dimens.buttonTextSize;
import static com.raldara.ms.ui.ScreenDimens.colorBlueMid;
import static com.raldara.ms.ui.ScreenDimens.colorDarkGrey;
import static com.raldara.ms.ui.ScreenDimens.colorGreyMid;
import static com.raldara.ms.ui.ScreenDimens.scaleTable;
import static com.raldara.ms.ui.service.MyBillActivity.YEAR_LABELS;
import static com.raldara.ms.ui.service.MyMobileFragment.colorHigh;
import static com.raldara.ms.ui.service.MyMobileFragment.dateFormat;
import static com.raldara.ms.ui.service.MyMobileFragment.setHeight;
import static com.raldara.ms.ui.service.MyMobileFragment.setSize;
import static com.raldara.ms.ui.service.MyMobileFragment.wrapWithColor;

public class CurrentBillFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener {

	private LayoutInflater inflater;
	private View rootView;

	/**
	 * loadBills replaces this with a new empty instance on every request, and buildBalanceText and
	 * refreshViews read it afterwards, so both must run only after the request has filled it.
	 */
	public PriceOfferEntity billData;
	LinearLayout successLayout;// 请求成功显示
	LinearLayout errorLayout;// 成功没取到数据显示
	private LinearLayout billBgLayout, bottomLayout;
	private ImageView monthIndicator;
	private TextView promptView, payButton;
	/**
	 * Assigned only by buildBalanceText and rendered by refreshViews, so buildBalanceText must run
	 * first for the balance line to have content.
	 */
	private String balanceText;
	private String queryTime;
	private LinearLayout boundaryLayout;

	/**
	 * When true, refreshViews lists one row per charge item; when false it shrinks the item
	 * container to height zero. onCreateView starts it at true.
	 */
	boolean expanded;
	/**
	 * Static, so reloadData cancels whichever request was started last by any instance; it stays
	 * null until some instance has called loadBills.
	 */
	public static MonthBillService queryTask;
	MyBillActivity activity;

	/**
	 * Seven slots to match the seven months buildMonthLabels fills, oldest first; the same array
	 * is returned on every call, so a caller holding it sees later overwrites.
	 */
	private final String[] monthLabels = new String[7];
	private String pendingTitle = null;

	/**
	 * Passed to every MonthBillService that loadBills creates.
	 */
	HttpService.DataListener queryListener = new CurrentBillLoadCallback(this);;
	Handler handler = new FragmentHandler(this);;

	// 刷新页面
	@SuppressWarnings("deprecation")
	final void refreshViews() {

		// refreshViews assumes onCreateView has run, since it reads rootView and the views cached
		// there.
		boundaryLayout = (LinearLayout) rootView.findViewById(R.id.boundary);
		boundaryLayout.setPadding(scaleTable[20], scaleTable[20], scaleTable[20], scaleTable[10]);

		// Views that an earlier state set to GONE are made visible again before being filled;
		// views that are already VISIBLE or INVISIBLE are left unchanged.
		if (billBgLayout.getVisibility() == View.GONE)
			billBgLayout.setVisibility(View.VISIBLE);
		if (bottomLayout.getVisibility() == View.GONE)
			bottomLayout.setVisibility(View.VISIBLE);
		if (monthIndicator.getVisibility() == View.GONE)
			monthIndicator.setVisibility(View.VISIBLE);
		if (payButton.getVisibility() == View.GONE)
			payButton.setVisibility(View.VISIBLE);
		if (promptView.getVisibility() == View.GONE)
			promptView.setVisibility(View.VISIBLE);

		LinearLayout indicatorlayout = (LinearLayout) rootView
				.findViewById(R.id.indicatorlayout);
		indicatorlayout.setPadding(0, scaleTable[20], 0, 0);

		// 账务查询-本期账单首页设置
		Date curDate = new Date();
		// The query date is the moment of rendering, not the moment the request finished,
		// formatted with the shared dateFormat.
		queryTime = dateFormat.format(curDate);
		billBgLayout.setBackgroundResource(R.drawable.mybillbg);
		TextView queryDateView = (TextView) rootView
				.findViewById(R.id.querytime);
		queryDateView.setText("查询日期：" + queryTime);
		queryDateView.setTextColor(colorGreyMid);
		queryDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[24]);
		ImageView mobileLineView = (ImageView) rootView
				.findViewById(R.id.mobileline);
		mobileLineView.setBackgroundResource(R.drawable.mymobile_line);

		TextView balanceView = (TextView) rootView.findViewById(R.id.balance);
		// Parsed with Html.fromHtml, so markup in balanceText is rendered instead of shown
		// literally.
		balanceView.setText(Html.fromHtml(balanceText));
		balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[30]);
		ImageView balanceLineView = (ImageView) rootView
				.findViewById(R.id.balanceline);
		balanceLineView.setBackgroundResource(R.drawable.mymobile_line);

		final FrameLayout titleLayout = (FrameLayout) rootView
				.findViewById(R.id.titlelayout);
		// A new listener is attached on every refresh; it replaces the previous one, since a view
		// holds a single click listener.
		titleLayout.setOnClickListener(new CurrentBillToggleClickListener(this));
		TextView nameView = (TextView) rootView.findViewById(R.id.name);
		nameView.setText("您的当月账单为：");
		nameView.setTextColor(colorHigh);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[30]);

		// 设置上下箭头的大小
		final ImageView arrowView = (ImageView) rootView
				.findViewById(R.id.arrow);
		setSize(arrowView, scaleTable[26], scaleTable[17]);

		LinearLayout dataLayout = (LinearLayout) rootView
				.findViewById(R.id.values);
		// Cleared first so repeated refreshes rebuild the item rows instead of appending
		// duplicates.
		dataLayout.removeAllViews();
		Activity hostActivity = getActivity();
		// getActivity() is null once the fragment is detached; the arrow and item rows are then
		// left unchanged while the rest of the page is still updated.
		if (hostActivity != null) {
			if (expanded) {
				arrowView.setImageResource(R.drawable.flowquerypackageupbtn);
				setHeight(dataLayout, LayoutParams.WRAP_CONTENT);
				inflater = LayoutInflater.from(getActivity());
				// 账单扣费项名称
				View[] valuesRows = new View[billData.options.size()];
				for (int i = 0; i < billData.options.size(); i++) {
					valuesRows[i] = inflater.inflate(
							R.layout.mybillcurrentitem, null);
					ScoreEntity dataItem = (ScoreEntity) billData.options.get(i);

					TextView tv_name = (TextView) valuesRows[i]
							.findViewById(R.id.name);
					tv_name.setText("【" + dataItem.label + "】");
					tv_name.setTextColor(colorDarkGrey);
					tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[28]);
					TextView tv_value = (TextView) valuesRows[i]
							.findViewById(R.id.value);
					tv_value.setText(String.valueOf(dataItem.weight));
					tv_value.setTextColor(colorHigh);
					tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[28]);

					dataLayout.addView(valuesRows[i]);
				}
			} else {
				arrowView.setImageResource(R.drawable.flowquerypackagedownbtn);
				// Collapsed state: the container was already emptied above and is also shrunk to
				// height zero.
				setHeight(dataLayout, 0);
			}
		}
		// 设置指示月份的图片背景

		monthIndicator.setBackgroundResource(R.drawable.monthindication);
		setSize(monthIndicator, scaleTable[44], scaleTable[23]);
		LinearLayout imgp = (LinearLayout) monthIndicator.getParent();
		// Fixed left offset for the month indicator, taken from scaleTable like the other sizes on
		// this page.
		int leftPadding = scaleTable[612];
		imgp.setPadding(leftPadding, 0, 0, 0);

		// 本期账单底部提示信息
		String promptString = "";
		// 全球通渠道追加扣费时间提示
		if (BjApplication.appConfig.channelCode.startsWith("GOTONE")) {
			promptString = "温馨提示：本页面数据仅供参考，请以月末出账数据为准。提示：北京移动全球通客户扣费时间为每月一日。";
		} else {
			promptString = "温馨提示：本页面数据仅供参考，请以月末出账数据为准。";
		}
		promptView.setText(promptString);
		promptView.setTextColor(colorGreyMid);
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[24]);
		TextView prompt_1 = (TextView) rootView.findViewById(R.id.tv_about_star);

		TextView prompt_2 = (TextView) rootView.findViewById(R.id.tv_click_here);

		prompt_1.setText("了解星级");
		prompt_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[24]);
		prompt_2.setText("点击这里");
		prompt_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[24]);
		prompt_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		prompt_2.setOnClickListener(new CurrentBillStarLevelClickListener(this));

		promptView.setText(promptString);
		promptView.setTextColor(colorGreyMid);
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[24]);

		String rechargeBizName = "";
		// The pay button label comes from the stored recharge_title preference; without an
		// activity, or when the stored value is empty, the default label is used.
		if (getActivity() != null) {
			rechargeBizName = UserPrefs.getString(getActivity(),
					"recharge_title");
		}
		if (TextUtils.isEmpty(rechargeBizName)) {
			rechargeBizName = "充值交费";
		}
		// 设置充值交费按钮
		setSize(payButton, scaleTable[680], scaleTable[90]);
		payButton.setBackgroundResource(R.drawable.loginbtn);
		payButton.setText(rechargeBizName);
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		payButton.setOnClickListener(new CurrentBillPayClickListener(this));

	}

	// 请求数据错误
	final void showError(String error) {
		// A null or empty message is replaced by the no-bill-data text, so the error view never
		// shows blank.
		if (error == null || error.equals("")) {
			error = "该月没有账单数据";
		}
		FileLogger.info("time", "errmsg==" + error);
		TextView errorView = (TextView) rootView.findViewById(R.id.tv_error);
		errorView.setText("");
		// These params replace whatever the layout file set, making the view full width with
		// wrapped height.
		LayoutParams lParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		errorView.setPadding(scaleTable[32], scaleTable[80], scaleTable[10], 0);
		errorView.setLayoutParams(lParams);
		errorView.setText(error);
		errorView.setTextColor(colorDarkGrey);
		errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTable[32]);
		errorView.setGravity(Gravity.CENTER_HORIZONTAL);
		errorView.setText(error);
	}

	final void goToLogin() {
		UserPrefs.getIntOrZero(BjApplication.appContext, "lastloginmodel");
		// Request code 1 is what onActivityResult checks; the extras mark the token as invalid and
		// name this screen as the caller.
		Intent in = new Intent(getActivity(), LoginDialogActivity.class);
		in.putExtra("model", "0");
		in.putExtra("cometype", 0);
		in.putExtra("tokeninvalid", 1);// 表示token无效
		in.putExtra("tag", "MyBillCurrentFragment");
		this.startActivityForResult(in, 1);
	}

	public void buildBalanceText() {
		// Tab titles are derived from billData.name, which must hold a year-month string; when
		// name is empty the activity's tabs are left as they were.
		String[] months = buildMonthLabels(billData.name);
		if (months != null && months.length > 0)
			activity.setTabTitles(months);
		// 本期账单上部信息
		StringBuilder balanceBuilder = new StringBuilder();
		balanceBuilder.append(wrapWithColor("您的账户余额为", colorDarkGrey));
		// The total is price + discountPrice + cost; for price 10, discountPrice 2 and cost 3 the
		// shown total is 15.
		balanceBuilder.append(wrapWithColor(String
				.valueOf(billData.price + billData.discountPrice
						+ billData.cost), colorBlueMid));

		if ("GOTONE".equals(BjApplication.appConfig.channelCode)) {
			// 0.005 serves as the zero threshold, so only an amount above half a cent counts as
			// present.
			if (billData.cost > 0.005) {
				balanceBuilder.append(wrapWithColor("元，其中", colorDarkGrey));
				balanceBuilder.append(wrapWithColor(String
						.valueOf(billData.cost), colorBlueMid));
				balanceBuilder.append(wrapWithColor("元只可用于冲抵除通信账户支付业务以外的费用。",
						colorDarkGrey));
			} else {
				balanceBuilder.append(wrapWithColor("元。", colorDarkGrey));
			}
		} else {
			// When discountPrice + cost exceeds 0.005, the sentence splits into the main balance
			// (price) and the secondary balance (discountPrice + cost); with 10, 2 and 3 that is
			// main 10 and secondary 5. Otherwise only the total is followed by the closing text.
			if ((billData.discountPrice + billData.cost) > 0.005) {
				balanceBuilder.append(wrapWithColor("元，主账户余额", colorDarkGrey));
				balanceBuilder.append(wrapWithColor(String
						.valueOf(billData.price), colorBlueMid));
				balanceBuilder.append(wrapWithColor("元，副账户余额", colorDarkGrey));
				balanceBuilder.append(wrapWithColor(String
						.valueOf((billData.discountPrice + billData.cost)),
						colorBlueMid));
			}
			balanceBuilder.append(wrapWithColor("元。", colorDarkGrey));
		}
		balanceText = balanceBuilder.toString();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		FileLogger.info("currentFragment", "onRefresh");
		// Each pull gesture starts a brand-new request rather than resuming the previous one.
		loadBills();// 请求数据
	}

	public void setPendingTitle(String title) {
		pendingTitle = title;
	}
	public void reloadData() {
		// Only cancels the shared request; it does not start a new one.
		queryTask.cancelRequest();
	}
	/**
	 * 延迟启动刷新
	 * 
	 * @param msg
	 */
	public void showLoading(String msg) {
		// scrollView is set only in onCreateView, so a call before the view exists, such as an
		// early visibility hint, does nothing. The runnable runs 50 ms later through the scroll
		// view's queue.
		if (scrollView != null) {
			scrollView.postDelayed(new FragmentRefreshRunnable(this), 50);
		}
	}

	public PullToRefreshScrollView scrollView;

	public void loadBills() {
		// billData points at the new empty entity before any result arrives, and the service
		// receives that same object to fill.
		billData = new PriceOfferEntity();
		BjApplication.requestInProgress=true;
		queryTask = new MonthBillService(this,billData, queryListener);
		queryTask.requestMonthBill();
	}

	public String[] buildMonthLabels(String month) {
		// Expects the year in the first four characters and the month number after them;
		// Integer.parseInt throws on anything else. For year Y and month 03 the loop writes slot 6
		// = Y03 and 03月, then Y02, Y01, then (Y-1)12, down to slot 0 = (Y-1)09.
		if (!TextUtils.isEmpty(month)) {
			int year = Integer.parseInt(month.substring(0, 4));
			Calendar cmonth = Calendar.getInstance();
			// Day 1 is set explicitly so the current day of month is never carried into a shorter
			// month, which would roll the date forward.
			cmonth.set(year, Integer.parseInt(month.substring(4)) - 1, 1);
			for (int i = 6; i >= 0; i--) {
				String tmonth = String.valueOf(cmonth.get(Calendar.MONTH) + 1);
				// Single-digit months get a leading zero, so each key is the year followed by
				// exactly two month digits.
				if (tmonth.length() == 1)
					tmonth = "0" + tmonth;
				// YEAR_LABELS is a static array owned by MyBillActivity, so this call overwrites
				// state shared with it.
				YEAR_LABELS[i] = String.valueOf(cmonth.get(Calendar.YEAR))
						+ tmonth;
				FileLogger.info("month", "month=" + YEAR_LABELS[i]);
				monthLabels[i] = tmonth + "月";
				cmonth.add(Calendar.MONTH, -1);
			}
			return this.monthLabels;
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from goToLogin. Result code 0 starts a reload; result code 2 only
		// calls the activity's getStatusBarHeight.
		if (requestCode == 1) {
			if (resultCode == 0) {
				/* 登录成功 */
				showLoading("正在获取数据...");
			} else if (resultCode == 2) {
				activity.getStatusBarHeight();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without the container, so no parent layout parameters apply at inflate time;
		// the fragment manager attaches the returned view.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mybillcurrent, null);
		successLayout = (LinearLayout) rootView
				.findViewById(R.id.successLayout);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
		billBgLayout = (LinearLayout) rootView.findViewById(R.id.billbg);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
		promptView = (TextView) rootView.findViewById(R.id.prompt);
		monthIndicator = (ImageView) rootView
				.findViewById(R.id.monthindication);
		payButton = (TextView) rootView.findViewById(R.id.pay);
		// The cast requires the host to be MyBillActivity; any other host throws
		// ClassCastException.
		this.activity = (MyBillActivity) getActivity();
		this.expanded = true;
		scrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_scrollview);
		scrollView.setOnRefreshListener(this);
		// Both this call and setUserVisibleHint can start a load, whichever happens while
		// scrollView is set.
		showLoading("正在获取数据....");
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 如果getUserVisibleHint() true（表示这个fragment是当前界面）
		if (getUserVisibleHint()) {// 懒加载--在可见的情况下再加载数据
			showLoading("正在获取数据....");
		}
	}
}
