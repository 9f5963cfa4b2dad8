/*
 * Shows the user's ordered services, plus recommended ones, in a pull-to-refresh scroll view built
 * entirely in code. onCreate builds the scroll view and posts a delayed load. A pull calls
 * onRefresh, which resets the paging state and starts two requests through getStatusBarHeight.
 * Each request is given a static entity in AppState and a listener. buildOrderedSections and
 * buildRecommendSections redraw pageContentLayout from those entities. checkLoginAndLoad sends an
 * invalid token to a login screen, whose answer comes back through onActivityResult under request
 * code 1.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.AlreadyOrderedRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.RecommendService;
import com.raldara.ms.ui.entity.ItemList;
import com.raldara.ms.ui.entity.ItemListEntity;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.ExpandableSectionLayout;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;

public class MyBizOrderedActivity extends BjBaseActivity implements
		PullToRefreshBase.OnRefreshListener {

	ExpandableSectionLayout recommendSection;
	PullToRefreshScrollView scrollView;

	private LinearLayout pageContentLayout;
	private boolean loading;
	boolean dataLoaded;
	/**
	 * When true, both build methods return at once and leave the page as it is.
	 */
	boolean isPaused;

	private Button actionButton;

	private WangLuoErrorItem errorView;

	/**
	 * Reset to 0 on every pull; checkLoginAndLoad shows the network error view only when this is
	 * above 0.
	 */
	int pageIndex = 0;
	/**
	 * Starts as SEARCHATFIRST1 (2) and is put back to it on every pull. checkLoginAndLoad does
	 * anything only when it equals ERROR1 (0).
	 */
	int loadState = SEARCHATFIRST1;
	static final int SEARCHATFIRST1 = 2;
	static final int ERROR1 = 0;

	/**
	 * Set by onRefresh so that getStatusBarHeight drops both cached responses before requesting
	 * again.
	 */
	boolean cancelPending = false;

	/**
	 * One shared listener for every row that has no package name; each such row carries its
	 * ServiceItem as its tag.
	 */
	private View.OnClickListener itemClickListener = new BizMenuClickListener(this);

	/**
	 * Builds one row: the name with its status lines on the left, and either an arrow or an
	 * open/install button on the right.
	 */
	private RelativeLayout createOrderItemView(final ServiceItem item) {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22,
				ScreenDimens.dimen22, ScreenDimens.dimen22);

		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView nameTextView = new TextView(this);
		nameTextView.setText(item.name);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26c);
		nameTextView.setTextColor(0xff344051);
		titleLayout.addView(nameTextView);

		// The statuses list itself must be non-null. Empty or null strings in it add no line, so a
		// row can be just the name.
		for (String status : (java.util.List<String>) item.statuses) {

			if (!TextUtils.isEmpty(status)) {

				TextView descrTextView = new TextView(this);
				descrTextView.setText(status);
				descrTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenDimens.dimen24);
				descrTextView.setTextColor(ScreenDimens.colorGreyText);
				descrTextView.setPadding(0, ScreenDimens.dimen12Scaled, 0, 0);
				titleLayout.addView(descrTextView);
			}
		}

		layout.addView(titleLayout);

		// A null or empty package name makes the whole row clickable with an arrow. Any other
		// value adds an app button and leaves the row itself unclickable.
		if (TextUtils.isEmpty(item.packageName)) {
			ImageView nextImageView = new ImageView(this);
			nextImageView.setBackgroundResource(R.drawable.arrow);
			RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
					ScreenDimens.scaleToScreen(26),
					ScreenDimens.scaleToScreen(26));
			r2.addRule(RelativeLayout.CENTER_VERTICAL);
			r2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			nextImageView.setLayoutParams(r2);
			layout.addView(nextImageView);

			layout.setTag(item);
			layout.setOnClickListener(itemClickListener);
		} else {

			TextView button = new TextView(this);
			// Corner radius is the button's vertical padding plus half its text size. With
			// dimen12Scaled 12 and dimen24 24, that is 12 + 12 = 24.
			float round = ScreenDimens.dimen12Scaled + ScreenDimens.dimen24 / 2;
			ScreenDimens.setRoundedBackground(button, ScreenDimens.colorPinkLight, round,
					round, round, round, ScreenDimens.colorGreyBorder, 1);

			// The label reflects install state at build time and only changes when the page is
			// rebuilt.
			if (CommonUtils.isAppInstalled(this, item.packageName)) {
				button.setText("打开");
			} else {
				button.setText("安装");
			}

			button.setTextColor(ScreenDimens.colorBlueDeep);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
			button.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled,
					ScreenDimens.dimen10, ScreenDimens.dimen12Scaled);

			RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			r2.addRule(RelativeLayout.CENTER_VERTICAL);
			r2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			button.setLayoutParams(r2);

			// The tag sits on the button, not the row, so installClickListener receives the item
			// from the view that was tapped.
			button.setTag(item);
			layout.addView(button);

			button.setOnClickListener(installClickListener);
		}

		return layout;
	}

	/**
	 * Always waits 500 ms on the scroll view's queue, so the load runs after the current
	 * main-thread work returns.
	 */
	private void scheduleLoad(String text) {
		scrollView.postDelayed(new BizOrderedRefreshRunnable(this), 500);
	}

	private View.OnClickListener installClickListener = new AppLaunchClickListener(this);

	/**
	 * Redraws the whole page: the query time, the in-package and out-of-package sections, then the
	 * recommendations. AppState.orderedBizData and AppState.secondaryBizData must both be non-null
	 * by then.
	 */
	final void buildOrderedSections() {
		if (isPaused)
			return;

		// Clearing first keeps repeated calls from stacking duplicate sections.
		pageContentLayout.removeAllViews();

		TextView timeTextView = new TextView(this);
		String timeStr = "查询时间："
				+ CommonUtils.formatDateTime(AppState.orderedBizData.dateTime);
		timeTextView.setText(timeStr);
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimenTimeText);
		timeTextView.setTextColor(ScreenDimens.colorGreyText);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 0, ScreenDimens.dimen12Scaled);
		timeTextView.setLayoutParams(p);

		timeTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		pageContentLayout.addView(timeTextView);

		// Both package sections are added even when no item matches, so they can appear with a
		// title and no rows.
		ExpandableSectionLayout inner = new ExpandableSectionLayout(this);
		p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		p.setMargins(0, ScreenDimens.dimen12Scaled, 0,
				ScreenDimens.dimen12Scaled);

		inner.setLayoutParams(p);
		inner.setTitle("套餐内业务");

		// The same item list is scanned twice: servType 1 with subType 2 goes into the
		// in-package section, and subType 1 into the out-of-package section. Other combinations
		// are shown in neither.
		// A copy: a new answer may be refilling the list on its own thread.
		for (ServiceItem item : new java.util.ArrayList<ServiceItem>(AppState.orderedBizData.items)) {

			if (item.servType == 1
					&& item.subType == 2) {
				inner.addContentView(createOrderItemView(item));

				// The tracking event fires once per row while the page is built, not on a tap.
				// Each rebuild sends it again for every matching item.
				HashMap<String, String> data = new HashMap<String, String>();

				data.put(WebtrendsTracker.paramEvent, "YW_YDGYW_TCN");
				WebtrendsTracker.trackButtonClick(data);
			}
		}

		pageContentLayout.addView(inner);

		// A new section object is needed because the first one is already attached to
		// pageContentLayout.
		inner = new ExpandableSectionLayout(this);
		p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		p.setMargins(0, ScreenDimens.dimen12Scaled, 0,
				ScreenDimens.dimen12Scaled);
		inner.setLayoutParams(p);
		inner.setTitle("套餐外业务");

		for (ServiceItem item : new java.util.ArrayList<ServiceItem>(AppState.orderedBizData.items)) {

			if (item.servType == 1
					&& item.subType == 1) {
				inner.addContentView(createOrderItemView(item));

				HashMap<String, String> data = new HashMap<String, String>();

				data.put(WebtrendsTracker.paramEvent, "YW_YDGYW_W");
				WebtrendsTracker.trackButtonClick(data);
			}
		}

		pageContentLayout.addView(inner);

		// Recommendations appear only when the secondary list has items, and only entries not yet
		// ordered (RecommendService's isorder 0) are turned into rows.
		if (AppState.secondaryBizData.items.size() > 0) {

			recommendSection = new ExpandableSectionLayout(this);
			p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.setMargins(0, ScreenDimens.dimen12Scaled, 0,
					ScreenDimens.dimen12Scaled);
			recommendSection.setLayoutParams(p);
			recommendSection.setTitle("推荐您使用的业务");

			for (ServiceItem item : (java.util.List<ServiceItem>) AppState.secondaryBizData.items) {

				// isOrder other than 0 means the item is skipped. A non-empty list with no such
				// item still adds a section with only its title.
				if (item.isOrder == 0) {

					TextView tv = new TextView(this);
					tv.setText(item.name);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							ScreenDimens.dimen26c);

					ImageView imageView = new ImageView(this);
					imageView.setBackgroundResource(R.drawable.arrow);
					RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
							ScreenDimens.scaleToScreen(26),
							ScreenDimens.scaleToScreen(26));
					r2.addRule(RelativeLayout.CENTER_VERTICAL);
					r2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imageView.setLayoutParams(r2);

					RelativeLayout sv = new RelativeLayout(this);
					sv.addView(tv);
					sv.addView(imageView);
					sv.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22,
							ScreenDimens.dimen22, ScreenDimens.dimen22);
					sv.setTag(item);

					// Each recommendation row gets its own listener instance, while ordered rows
					// share itemClickListener.
					sv.setOnClickListener(new OrderedBizItemClickListener(this));

					recommendSection.addContentView(sv);
				}
			}

			pageContentLayout.addView(recommendSection);
		} else {
			pageContentLayout.removeView(recommendSection);

		}
	}

	/**
	 * Redraws the page with only the query time and the recommendation section. The time still
	 * comes from AppState.orderedBizData, which must therefore be non-null.
	 */
	final void buildRecommendSections() {
		if (isPaused)
			return;

		pageContentLayout.removeAllViews();

		TextView timeTextView = new TextView(this);
		String timeStr = "查询时间："
				+ CommonUtils.formatDateTime(AppState.orderedBizData.dateTime);
		timeTextView.setText(timeStr);
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimenTimeText);
		timeTextView.setTextColor(ScreenDimens.colorGreyText);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 0, ScreenDimens.dimen12Scaled);
		timeTextView.setLayoutParams(p);

		timeTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		pageContentLayout.addView(timeTextView);

		if (AppState.secondaryBizData.items.size() > 0) {

			ExpandableSectionLayout section = new ExpandableSectionLayout(this);
			p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.setMargins(0, ScreenDimens.dimen12Scaled, 0,
					ScreenDimens.dimen12Scaled);
			section.setLayoutParams(p);
			section.setTitle("推荐您使用的业务");

			for (ServiceItem item : (java.util.List<ServiceItem>) AppState.secondaryBizData.items) {

				if (item.isOrder == 0) {

					TextView tv = new TextView(this);
					tv.setText(item.name);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							ScreenDimens.dimen26c);

					ImageView imageView = new ImageView(this);
					imageView.setBackgroundResource(R.drawable.arrow);
					RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
							ScreenDimens.scaleToScreen(26),
							ScreenDimens.scaleToScreen(26));
					r2.addRule(RelativeLayout.CENTER_VERTICAL);
					r2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imageView.setLayoutParams(r2);

					RelativeLayout sv = new RelativeLayout(this);
					sv.addView(tv);
					sv.addView(imageView);
					sv.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22,
							ScreenDimens.dimen22, ScreenDimens.dimen22);
					sv.setTag(item);

					// A different listener class from the one buildOrderedSections attaches to the
					// same kind of row.
					sv.setOnClickListener(new OrderedBizClickListener(this));

					section.addContentView(sv);
				}
			}

			pageContentLayout.addView(section);
		}
	}

	/**
	 * Acts only in the error state. A -99999 result from either request opens the login screen;
	 * any other error toggles the network error view.
	 */
	final void checkLoginAndLoad() {
		if (loadState == ERROR1) {

			// -99999 marks an invalid login token: ask the user to log in again
			if (AppState.orderedBizData.resultCode == -99999
					|| AppState.secondaryBizData.resultCode == -99999) {

				UserPrefs.getIntOrZero(BjApplication.appContext,
						"lastloginmodel");

				Intent i = new Intent(MyBizOrderedActivity.this,
						LoginDialogActivity.class);

				i.putExtra("model", "0");

				i.putExtra("cometype", 0);

				i.putExtra("tokeninvalid", 1);

				i.putExtra("tag", "MyBizOrderedActivity");

				// Request code 1 is the one onActivityResult handles.
				startActivityForResult(i, 1);
			} else {
				if (pageIndex > 0) {
					setNetworkErrorVisible(true);
				} else {
					setNetworkErrorVisible(false);
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		// Back to the first page, with nothing marked as loaded, before the new requests start.
		pageIndex = 0;
		dataLoaded = false;
		loading = true;

		cancelPending = true;

		loadState = SEARCHATFIRST1;

		// Starts both requests again, this time without their cached answers.
		getStatusBarHeight();
	}

	protected void getStatusBarHeight() {
		// Each entity is created lazily so the request always has a target to fill. Because they
		// are static, an earlier entity is reused as it stands.
		if (AppState.orderedBizData == null) {
			AppState.orderedBizData = new ItemListEntity();
		}

		AlreadyOrderedRequest orderedService = new AlreadyOrderedRequest(this,
				AppState.orderedBizData, orderedCallback);

		if (AppState.secondaryBizData == null) {
			AppState.secondaryBizData = new ItemList();
		}

		RecommendService recommendService = new RecommendService(this,
				AppState.secondaryBizData, recommendCallback);

		if (cancelPending) {
			// Each cache entry is removed under the key its own request object exposes. This only
			// happens after a pull, not on the first load.
			org.cache.util.DataCache.get(this).remove(orderedService.cacheKey);
			org.cache.util.DataCache.get(this).remove(recommendService.serviceKey);
		}

		// Set before either request is sent.
		BjApplication.orderedRefreshing = true;

		// Both requests start back to back with no wait between them, so their answers may arrive
		// in either order.
		orderedService.isAlreadyOrdered();

		recommendService.loadRecommend();

	}

	/**
	 * Built with this activity as its argument; what it handles is not shown here.
	 */
	Handler handler = new BizOrderedHandler(this);

	private HttpService.DataListener orderedCallback = new OrderedBizListener(this);

	private HttpService.DataListener recommendCallback = new OrderedBizSecondaryListener(this);

	/**
	 * A second instance of the same class the error view's tip uses in onCreate.
	 */
	private View.OnClickListener tabClickListener = new BizOrderedRefreshClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1:
			// The log text marks 0 as a return after a successful login. The page reloads after
			// the same 500 ms delay as the first load.
			if (resultCode == 0) {

				FileLogger.info("ordered", "登陆成功后回来");

				scheduleLoad("正在获取数据...");

			} else if (resultCode == 2) {

				FileLogger.info("ordered", "点返回回来的");

				// 2 marks a return by the back button; the page is cleared and nothing is
				// reloaded.
				pageContentLayout.removeAllViews();
			}
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String subTitle = getIntent().getStringExtra("subtitle");

		// A missing or empty "subtitle" extra falls back to the default title.
		if (TextUtils.isEmpty(subTitle)) {
			setTitle("已订业务", false);
		} else {
			setTitle(subTitle, false);
		}

		scrollView = new PullToRefreshScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);

		pageContentLayout = new LinearLayout(this);
		pageContentLayout.setOrientation(LinearLayout.VERTICAL);
		pageContentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, 0);

		// The error view starts hidden; tapping its tip reaches the same refresh listener class as
		// tabClickListener.
		errorView = getNetworkErrorView();
		errorView.setVisibility(android.view.View.GONE);

		errorView.setOnTipClickListener(new BizOrderedRefreshClickListener(this));

		actionButton = new Button(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenDimens.scaleToScreen(90));

		layoutParams.setMargins(ScreenDimens.scaleToScreen(50), ScreenDimens.scaleToScreen(50),
				ScreenDimens.scaleToScreen(50), ScreenDimens.scaleToScreen(50));

		// The content layout goes into the pull-to-refresh view before that view is handed to
		// addContentView.
		scrollView.addView(pageContentLayout);

		// loading is set before the delayed load is posted, so the page counts as loading from the
		// start.
		loading = true;
		scheduleLoad("正在获取数据...");

		addContentView(scrollView);

		// The cast requires addContentView to place the scroll view in a LinearLayout; any other
		// parent would throw ClassCastException.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) scrollView
				.getLayoutParams();

		p.height = LayoutParams.MATCH_PARENT;
		p.width = LayoutParams.MATCH_PARENT;

		scrollView.setLayoutParams(p);

		// Pulls reach onRefresh only from here on.
		scrollView.setOnRefreshListener(this);

	}

	@Override
	public void onResume() {

		super.onResume();
	}
}
