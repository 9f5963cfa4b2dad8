/*
 * Shows a seven-page bill screen: pages 0 to 5 of the ViewPager are BillHistoryFragment pages and
 * page 6 is a CurrentBillFragment, and the screen opens on page 6. Data for history pages is kept
 * in parallel six-slot arrays, which are filled through the public setters. Both the adapter's
 * getItem and applyPageState copy one page's slots into its fragment. A login result restarts a
 * HistoryBillQuery for the recorded page index behind a single flag-guarded loading dialog.
 * onBeforeInit builds a query-string URL from user and device fields and opens it in WebActivity.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.HistoryBillQuery;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.IconBkTabPageIndicator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyBillActivity extends BjBaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener,
		IconBkTabPageIndicator.OnTabReselectedListener {
	private PageAdapter pagerAdapter;
	private ViewPager viewPager;
	CurrentBillFragment overviewFragment;// 本期账单的fragment
	private IconBkTabPageIndicator tabIndicator;
	private LinearLayout contentLayout;
	/**
	 * Index used for pageQueries and monthCounts when a login result comes back; it is set through
	 * setHistoryOrg.
	 */
	private int historyOrgIndex;// 查询历史数据判断选那个记录
	/**
	 * Static, so it is shared by every instance; showYearHeader parses element 0 as four year
	 * digits followed by the month number.
	 */
	public static final String[] YEAR_LABELS = new String[7];
	public static int currentYearIndex = -1;
	/**
	 * Per-page count passed into each HistoryBillQuery built in onActivityResult.
	 */
	int[] monthCounts = new int[6];
	int currentPage;//切换的页面
	private final View.OnClickListener tabClickListener = new BillBackClickListener(
			this);
	/**
	 * One entry per pager page, so getCount is 7; setTitles overwrites entries in place.
	 */
	String[] tabTitles = { "", "", "", "", "", "", "" };
	private LinearLayout pageLayout;
	private boolean dataInitialized = false;
	/**
	 * Per-page stores for history pages 0 to 5, indexed by page; they outlive any fragment because
	 * getItem and applyPageState read them again.
	 */
	private final Object[] pageRecords = new Object[6];
	private final Object[] pageInfo = new Object[6];
	private final Object[] pageBills = new Object[6];
	private final String[] pageSummaryTitles = new String[6];
	private final Object[] pageSummaryLists = new Object[6];
	private final Object[] pageEntries = new Object[6];
	/**
	 * Only indexes 0 to 5 are read, in onTabReselected, where a null entry shows the 趣味账单 button.
	 */
	private final String[] pageTitles = new String[7];
	final BillHistoryFragment[] pageFragments = new BillHistoryFragment[6];
	final HistoryBillQuery[] pageQueries = new HistoryBillQuery[6];
	private int pendingIndex = 0;
	/**
	 * Makes showLoading and hideLoading idempotent, so DialogUtil is shown once and dismissed once
	 * per cycle.
	 */
	private boolean dialogShown = false;
	HttpService.DataListener loadCallback = new BillLoadListener(
			this);
	Handler uiHandler = new BillHandler(this);
	boolean refreshing = false;

	/**
	 * 把当前页保存的数据重新设置给当前页的fragment
	 */
	final void applyPageState() {
		// currentPage must be 0 to 5 and pageFragments at that index must already be filled by
		// getItem, because the arrays have six slots.
		pageFragments[currentPage].setIndicatorIndex(currentPage);
		pageFragments[currentPage]
				.setAccountList((List) pageRecords[currentPage]);
		pageFragments[currentPage].setScoreInfo((BillList) pageInfo[currentPage]);
		pageFragments[currentPage]
				.setFeeList((List) pageBills[currentPage]);
		pageFragments[currentPage].setQueryData(pageSummaryTitles[currentPage],
				(List) pageSummaryLists[currentPage]);
		pageFragments[currentPage].historyRecords = (List) pageEntries[currentPage];
	}

	/**
	 * 显示查询对话框
	 */
	final void showLoading() {
		if (dialogShown)
			return;
		dialogShown = true;
		DialogUtil.showLoading(this, new BillCancelClickListener(this), null);
	}

	/**
	 * 去掉查询对话框
	 */
	final void hideLoading() {
		if (!dialogShown)
			return;
		dialogShown = false;
		DialogUtil.dismiss();
	}

	/**
	 * 当前选中页对应的月份
	 */
	private int currentMonth() {
		// Maps page to month offset: page 6 gives 0 and page 0 gives 6, so for example page 4
		// gives 2; onBeforeInit sends it as the month parameter.
		return 6 - ((ViewPager) findViewById(R.id.mybillpager))
				.getCurrentItem();
	}

	// 显示年头的部局
	private void showYearHeader() {
		LinearLayout yearLayout = (LinearLayout) findViewById(R.id.yearlayout);
		MyMobileFragment.setHeight(yearLayout,
				ScreenDimens.scaleTable[50]);
		yearLayout.setPadding(0, ScreenDimens.scaleTable[20], 0, 0);
		// The header is split only when the oldest month is above 6. For example, month 9 makes
		// the last-year label scaleTable[400] wide, four 100-unit columns for months 9 to 12.
		int oldestMonth = Integer.parseInt(YEAR_LABELS[0].substring(4));
		if (oldestMonth > 6) {
			TextView lastYearView = (TextView) findViewById(R.id.lastyear);
			MyMobileFragment.setWidth(lastYearView,
					ScreenDimens.scaleTable[100 * (13 - oldestMonth)]);
			lastYearView.setText(YEAR_LABELS[0].substring(0, 4));
			lastYearView.setTextColor(ScreenDimens.colorGreyText);
			lastYearView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[26]);
			lastYearView.setGravity(Gravity.RIGHT);
			lastYearView.setPadding(0, 0, ScreenDimens.scaleTable[20], 0);
			((ImageView) findViewById(R.id.yearitv))
					.setBackgroundResource(R.drawable.tab_line);
			TextView thisYearView = (TextView) findViewById(R.id.thisyear);
			MyMobileFragment.setWidth(thisYearView,
					ScreenDimens.scaleTable[100]);
			// The second label is the year of YEAR_LABELS[0] plus one.
			int nextYear = 1 + Integer.parseInt(YEAR_LABELS[0].substring(0, 4));
			thisYearView.setText(String.valueOf(nextYear));
			thisYearView.setTextColor(ScreenDimens.colorBlueMid);
			thisYearView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[26]);
			thisYearView.setPadding(ScreenDimens.scaleTable[20], 0, 0, 0);
		}
	}

	/**
	 * 拼接一个url参数 key=value
	 */
	private String keyValue(String key, String value) {
		return key + "=" + value;
	}

	@Override
	public void onTabReselected(int position) {
		FileLogger.debug("onTabReselected", "xx " + position);
		if (shareLayout != null) {
			shareLayout.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.GONE);
		}
		// Positions 0 to 5 are history pages; any other position, such as 6 for the current bill,
		// clears the button and shows the share icon.
		if (position < 6 && position >= 0) {
			if (pageTitles[position] == null) {
				setRightButton("趣味账单");
			} else {
				setRightButton("");
			}
		} else {
			setRightButton("");
			if (shareLayout != null) {
				shareLayout.setVisibility(View.VISIBLE);
				shareIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The page setters only store data by page index 0 to 5; an existing fragment sees it only
	 * after applyPageState or a new getItem call.
	 */
	public void setPageInfo(int page, BillList billList) {
		pageInfo[page] = billList;
	}

	public void setPageTitle(int page, String title) {
		pageTitles[page] = title;
	}

	public void setPageSummary(int page, String title,
			List items) {
		pageSummaryTitles[page] = title;
		pageSummaryLists[page] = items;
	}

	/**
	 * Stores into pageRecords, which getItem passes to setAccountList, not into pageBills.
	 */
	public void setPageBills(int page,
			List bills) { 
		pageRecords[page] = bills;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
	}

	/**
	 * 更新页签标题
	 */
	public void setTabTitles(String[] titles) {
		// Returns quietly if onCreate has not created the adapter yet.
		if (pagerAdapter == null) {
			return;
		}
		this.pagerAdapter.setTitles(titles);
		tabIndicator.notifyDataSetChanged();
		// YEAR_LABELS[0] must be filled before this call, since the header parses it.
		showYearHeader();
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	public void setPageEntries(int page, String title,
			List entries) {
		pageEntries[page] = entries;
	}

	/**
	 * Stores into pageBills, which is passed to setFeeList.
	 */
	public void setPageTotals(int page, List totals) {
		pageBills[page] = totals;
	}

	public void setHistoryOrg(int index) {
		historyOrgIndex = index;
	}

	/**
	 * 打开趣味账单页面
	 */
	@Override
	protected void onBeforeInit() {
		BjApplication.sendMessageAlt(ProductCodes.funBill);
		String baseUrl = BjApplication.urlConfig.urlFor(18);
		// Month offset of the page shown now; see currentMonth.
		int monthIdx = currentMonth();
		String url = baseUrl + "?";
		url = url + keyValue("misdn", BjApplication.userInfo.misdn);
		url = url + "&";
		url = url + keyValue("token", BjApplication.userInfo.token);
		url = url + "&";
		url = url + keyValue("brand", BjApplication.userInfo.brand);
		url = url + "&";
		url = url
				+ keyValue("myua", CommonUtils.getDeviceInfo(BjApplication.appContext));
		url = url + "&";
		url = url + keyValue("ver", String.valueOf(BjApplication.versionCode));
		// The 14-digit timestamp is used both as its own parameter and inside transactionid, so
		// both carry the same instant.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String timestamp = dateFormat.format(new Date(System
				.currentTimeMillis()));
		url = url + "&";
		url = url + keyValue("timestamp", timestamp);
		url = url + "&";
		url = url
				+ keyValue("transactionid",
						BjApplication.transPrefix + timestamp
								+ HttpService.nextTransId());
		url = url + "&";
		url = url + keyValue("month", "" + monthIdx);
		url = url + "&";
		// Of all the values added here, only card is URL-encoded; the rest are appended as they
		// are.
		url = url
				+ keyValue("card",
						CommonUtils.urlEncode(BjApplication.userInfo.card));
		url = url + "&";
		url = url + keyValue("channelid", BjApplication.channelId);
		url = url + "&";
		url = url + keyValue("os", "android");
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "趣味账单");
		startActivity(intent);
		// The billQuery message and the ZDCX Webtrends event are sent after the web page is
		// started.
		BjApplication.sendMessageAlt(ProductCodes.billQuery);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put(WebtrendsTracker.paramEvent,
				"ZDCX");
		WebtrendsTracker.trackButtonClick(hashMap);
	}

	/**
	 * Each tab from 0 to 6 sends its own product code; any other value sends nothing.
	 */
	public void trackTab(int tab) { 
		if (tab == 0)
			BjApplication.sendMessageAlt(ProductCodes.billTab0);
		if (tab == 1)
			BjApplication.sendMessageAlt(ProductCodes.billTab1);
		if (tab == 2)
			BjApplication.sendMessageAlt(ProductCodes.billTab2);
		if (tab == 3)
			BjApplication.sendMessageAlt(ProductCodes.billTab3);
		if (tab == 4)
			BjApplication.sendMessageAlt(ProductCodes.billTab4);
		if (tab == 5)
			BjApplication.sendMessageAlt(ProductCodes.billTab5);
		if (tab == 6)
			BjApplication.sendMessageAlt(ProductCodes.billTab6);
	}

	/**
	 * Hides contentLayout, which onCreate looks up, so it must be called after onCreate.
	 */
	public void getStatusBarHeight() {
		contentLayout.setVisibility(View.GONE);
	}

	public void initTabs() {
		tabIndicator.setOnTabReselectedListener(this);
		tabIndicator.setOnPageChangeListener(new BillPageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 1: result 0 reruns the history query, and result 2 restores
		// the saved page state.
		if (requestCode != 1) {
			return;
		}
		if (resultCode == 0) {
			FileLogger
					.info("result", "登陆成功回来的   current==" + currentPage + "  historyorg=="
							+ historyOrgIndex);
			// Page 6 is the current-bill page, which has no query slot.
			if (currentPage < 6) {
				showLoading();
				BjApplication.dataReady = true;
				// The query is stored in the historyOrgIndex slot but is given currentPage as
				// well; its results go to loadCallback.
				pageQueries[historyOrgIndex] = new HistoryBillQuery(
						this, loadCallback,
						historyOrgIndex, monthCounts[historyOrgIndex],
						currentPage);
				pageQueries[historyOrgIndex].startQuery();
			}
		} else if (resultCode == 2) {
			FileLogger
					.info("result", "点返回回来的");
			// This needs currentPage between 0 and 5 and an existing fragment, as applyPageState
			// does.
			applyPageState();
			pageFragments[currentPage].showResult(false, selectedMonth);
		}
	}

	String selectedMonth;

	/**
	 * 设置页面布局
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A non-empty subtitle extra replaces the default title.
		String subtitle = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle))
			setTitleText("我的账单", false);
		else {
			setTitleText(subtitle, false);
		}
		this.setRightButton("");
		View pagerView = getLayoutInflater().inflate(R.layout.mybillpager,
				null);
		addToContent(pagerView);
		contentLayout = (LinearLayout) findViewById(R.id.contentlayout);
		pagerAdapter = new PageAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.mybillpager);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (IconBkTabPageIndicator) findViewById(R.id.mybillindicator);
		tabIndicator.setViewPager(viewPager);
		pageLayout = getBackButton();
		pageLayout.setOnClickListener(tabClickListener);
		// With seven pages and a limit of six, every page is in range of any current item, so all
		// fragments are created and kept.
		viewPager.setOffscreenPageLimit(6);
		// Opens on page 6, the current-bill page.
		viewPager.setCurrentItem(6);
		initTabs();
		if (shareLayout != null) {
			shareLayout.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the pages and registers each history fragment in pageFragments so that other methods
	 * can reach it.
	 */
	private class PageAdapter extends FragmentPagerAdapter {
		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public void setTitles(String[] titles) {
			// Null or empty input leaves the titles unchanged; shorter arrays replace only the
			// leading entries, and no more than seven may be passed.
			if (titles == null || titles.length <= 0)
				return;
			for (int i = 0; i < titles.length; i++) {
				tabTitles[i] = titles[i];
			}
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			FileLogger.info("currentFragment", "getItem");
			Fragment fragment = null;
			if ((position >= 0) && (position <= 5)) {
				BillHistoryFragment historyFragment = new BillHistoryFragment();
				historyFragment.setIndicatorIndex(position);
				historyFragment
						.setAccountList((List) pageRecords[position]);
				historyFragment.setScoreInfo((BillList) pageInfo[position]);
				historyFragment
						.setFeeList((List) pageBills[position]);
				historyFragment.setQueryData(
						pageSummaryTitles[position],
						(List) pageSummaryLists[position]);
				historyFragment.historyRecords = (List) pageEntries[position];
				// Keeps the live fragment so applyPageState and onActivityResult can update it
				// later.
				pageFragments[position] = historyFragment;
				fragment = historyFragment;
			} else if (position == 6) {
				overviewFragment = new CurrentBillFragment();
				fragment = overviewFragment;
			}
			return fragment;
		}

		// notifyDataSetChanged的时候该方法会被调用
		@Override
		public int getItemPosition(Object object) {
			PageAdapter adpt = pagerAdapter;
			// POSITION_NONE makes ViewPager treat every item as changed on each
			// notifyDataSetChanged, for example after setTabTitles.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	/**
	 * The nested classes implement Serializable so they can go into Bundles or Intents;
	 * MonthlyBill does not.
	 */
	public static class BillInfo implements Serializable {
		public String title;
		public List entries;

		public static class BillEntry implements Serializable {
			public String name;
			public String value1;
			public String value2;

		}
	}

	public static class BillSummary implements Serializable {
		/**
		 * Starts expanded.
		 */
		public boolean expanded = true;
		public String name;
		public List amounts;
		public float value;

		public static class Amount implements Serializable {
			public String name;
			public float value;
		}
	}

	public static class BillGroup implements Serializable {
		public Charge total;
		public List summaries;

		public static class Charge implements Serializable {
			public String name;
			public float value;
		}
	}

	public static class BillList implements Serializable {
		public List records;
	}

	public static class BillRecord implements Serializable {
		public String key;
		public String value;
	}

	public static class MonthlyBill {
		public List history;
		public String accountName;
		public float[] balances;
	}
}
