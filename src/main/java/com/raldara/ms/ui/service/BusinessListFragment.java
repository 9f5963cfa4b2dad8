/*
 * Shows the user's ordered value-added services and recommended ones in a pull-to-refresh list.
 * onCreateView builds the scroll view and calls loadData, which starts two requests that fill the
 * shared AppState.orderedBizData and AppState.secondaryBizData. rebuildContent redraws the whole
 * list from those two objects. A pull to refresh drops both requests' cache entries before
 * reloading and skips the loading dialog. Once detached is set, rebuilds and the message dialog
 * are skipped.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.request.AlreadyOrderedRequest;
import com.raldara.ms.ui.request.DataRequest;
import com.raldara.ms.ui.request.RecommendService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Vector;

public class BusinessListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

	PullToRefreshScrollView scrollView;
	private LinearLayout pageContentLayout;
	/**
	 * Set in onCreateView and used as the Context for every view built here, so no row can be
	 * built before that call.
	 */
	MyBizActivity activity;
	/**
	 * Must be true for loadData to run; set in onCreateView and onRefresh and never cleared in
	 * this class.
	 */
	private boolean loadRequested;
	/**
	 * While true, loadData does nothing; onRefresh clears it, and nothing in this class sets it
	 * true.
	 */
	boolean loading2;
	/**
	 * Once true, rebuildContent and showYewuDialog return without touching views or showing
	 * dialogs.
	 */
	boolean detached;
	
	private View.OnClickListener rowClickListener;
	private View.OnClickListener rowButtonListener;
	
	int loadCount = 0;
	/**
	 * Counts showYewuDialog calls so that only the first one shows the alert.
	 */
	int dialogShowCount = 0;

	/**
	 * Each listener, the handler and both request callbacks are created once here and bound to
	 * this fragment, so every row and every load shares them.
	 */
	public BusinessListFragment() {
		rowClickListener = new OpenBizMenuClickListener(this);
		rowButtonListener = new LaunchAppClickListener(this);
		handler5 = new ServiceListHandler(this);
		queryCallback = new ServiceListLoadCallback(this);
		bizCallback = new ServiceListFailCallback(this);
		retryListener = new BusinessListCloseClickListener(this);
		refreshRequested = false;
	}

	/**
	 * 开通的增值业务的行
	 **/
	private RelativeLayout createServiceRow(ServiceItem serviceItem) {
		// Name and non-empty descriptions stack on the left; on the right goes either an arrow,
		// making the whole row clickable, or an open/install button that alone is clickable. The
		// item is stored as the clicked view's tag so the shared listener knows which service was
		// tapped.
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setPadding(ScreenDimens.paddingLarge, ScreenDimens.paddingLarge, ScreenDimens.paddingLarge, ScreenDimens.paddingLarge);
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView textView = new TextView(activity);
		textView.setText(serviceItem.name);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.textSizeLarge);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextColor(Dimens.titleColor);
		linearLayout.addView(textView);
		// The cast assumes descriptions holds Strings; empty or null entries are skipped, so a row
		// may show only its name.
		for (String description : (Vector<String>) serviceItem.descriptions) {
			if (!TextUtils.isEmpty(description)) {
				TextView descriptionView = new TextView(activity);
				descriptionView.setText(description);
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.textSizeMedium);
				descriptionView.setTextColor(ScreenDimens.subTextColor);
				descriptionView.setPadding(0, ScreenDimens.paddingSmall, 0, 0);
				linearLayout.addView(descriptionView);
			}
		}
		relativeLayout.addView(linearLayout);
		// Without a package name the row gets the arrow, and the row itself carries the tag and
		// rowClickListener.
		if (TextUtils.isEmpty(serviceItem.packageName)) {
			ImageView img = new ImageView(activity);
			img.setBackgroundResource(R.drawable.arrow);

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenDimens.dp2px(26), ScreenDimens.dp2px(26));
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			img.setLayoutParams(layoutParams2);
			relativeLayout.addView(img);
			relativeLayout.setTag(serviceItem);
			relativeLayout.setOnClickListener(rowClickListener);
		} else {
			TextView actionButton = new TextView(activity);
			// With paddingSmall 8 and textSizeMedium 28 this is 8 + 14 = 22, passed four times to
			// setRoundedBackground.
			float paddingf = ScreenDimens.paddingSmall + ScreenDimens.textSizeMedium / 2;
			ScreenDimens.setRoundedBackground(actionButton, ScreenDimens.buttonFillColor, paddingf, paddingf, paddingf,
					paddingf, ScreenDimens.buttonStrokeColor, 1);

			// Installed state is read only when the row is built, so the open/install label stays
			// as set until the list is rebuilt.
			boolean isInstall = CommonUtils.isAppInstalled(currentActivity, serviceItem.packageName);
			if(isInstall){
				actionButton.setText("打开");
			}else{
				actionButton.setText("安装");
			}
			actionButton.setTextColor(Dimens.buttonTextColor);

			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.textSizeMedium);
			actionButton.setPadding(ScreenDimens.paddingLarge, ScreenDimens.paddingSmall, ScreenDimens.paddingLarge, ScreenDimens.paddingSmall);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			actionButton.setLayoutParams(buttonParams);
			actionButton.setTag(serviceItem);
			relativeLayout.addView(actionButton);
			actionButton.setOnClickListener(rowButtonListener);
		}
		return relativeLayout;
	}

	/** 重新构造列表 **/
	final void rebuildContent() {
		if (detached) {
			return;
		}
		// The list is cleared and rebuilt on every call, so repeated calls never stack duplicate
		// rows.
		pageContentLayout.removeAllViews();
		TextView ts = new TextView(activity);
		// The header line shows when the ordered data was fetched, taken from
		// orderedBizData.dateTime.
		ts.setText("查询时间：" + CommonUtils.formatDateTime(AppState.orderedBizData.dateTime));
		ts.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeSmall);
		ts.setTextColor(ScreenDimens.subTextColor);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, 0, 0, ScreenDimens.paddingSmall);
		ts.setLayoutParams(lp1);

		ts.setGravity(Gravity.CENTER_HORIZONTAL);
		pageContentLayout.addView(ts);

		ExpandableHeaderLayout rightLayout = new ExpandableHeaderLayout(activity);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(0, ScreenDimens.paddingSmall, 0, ScreenDimens.paddingSmall);
		rightLayout.setLayoutParams(layoutParams4);
		rightLayout.setTitle("套餐内业务");

		// Only servType 1 items are listed (AlreadyOrderedRequest keeps no other); subType 2 goes
		// under in-combo services, and subType 1 under out-of-combo services in the next loop, as
		// in MyBizOrderedActivity. Other subtypes are never shown.
		for (ServiceItem item : (Vector<ServiceItem>) AppState.orderedBizData.items) {
			if (item.servType == 1 && item.subType == 2) { //套餐内的办理业务
				RelativeLayout relativeLayout = createServiceRow(item);
				rightLayout.addContentView(relativeLayout);
			}
		}
		pageContentLayout.addView(rightLayout);

		ExpandableHeaderLayout rightLayout2 = new ExpandableHeaderLayout(activity);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams5.setMargins(0, ScreenDimens.paddingSmall, 0, ScreenDimens.paddingSmall);
		rightLayout2.setLayoutParams(layoutParams5);
		rightLayout2.setTitle("套餐外业务");

		for (ServiceItem item : (Vector<ServiceItem>) AppState.orderedBizData.items) {
			if (item.servType == 1 && item.subType == 1) { //套餐外的办理业务
				RelativeLayout relativeLayout = createServiceRow(item);
				rightLayout2.addContentView(relativeLayout);
			}
		}
		pageContentLayout.addView(rightLayout2);

		// The recommendation section is added only when the secondary data is non-empty; within it
		// only businesses not yet ordered (RecommendService's isorder 0) become rows.
		if (AppState.secondaryBizData.items.size() > 0) {
			//只有在用量推荐接口中返回了推荐数据才会显示
			ExpandableHeaderLayout leftLayout = new ExpandableHeaderLayout(activity);
			LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams6.setMargins(0, ScreenDimens.paddingSmall, 0, ScreenDimens.paddingSmall);
			leftLayout.setLayoutParams(layoutParams6);
			leftLayout.setTitle("推荐您使用的业务");

			for (ServiceItem item : (Vector<ServiceItem>) AppState.secondaryBizData.items) {
				if (item.isOrder == 0) {
					TextView title = new TextView(activity);
					title.setText(item.name);
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.textSizeLarge);

					ImageView img = new ImageView(activity);
					img.setBackgroundResource(R.drawable.arrow);

					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenDimens.dp2px(26),
							ScreenDimens.dp2px(26));
					layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					img.setLayoutParams(layoutParams2);

					RelativeLayout relativeLayout = new RelativeLayout(activity);
					relativeLayout.addView(title);
					relativeLayout.addView(img);
					relativeLayout.setPadding(ScreenDimens.paddingLarge, ScreenDimens.textSizeLarge, ScreenDimens.paddingLarge,
							ScreenDimens.textSizeLarge);

					relativeLayout.setTag(item);
					// A new OpenBizProcClickListener is made for each recommended row, unlike the
					// shared listeners for ordered rows; the item tag tells it which service was
					// tapped.
					relativeLayout.setOnClickListener(new OpenBizProcClickListener(this));
					leftLayout.addContentView(relativeLayout);
				}
			}
			pageContentLayout.addView(leftLayout);
		}
	}

	/** 显示业务提示 **/
	final void showYewuDialog() {

		if (detached)
			return;


		// The counter is never reset here, so after the first call no further alert appears for
		// this fragment instance.
		dialogShowCount++;
		if (dialogShowCount == 1) {
			String msg = BjApplication.orDefaultMsg(AppState.orderedBizData.message);
			DialogUtil.showAlert(currentActivity, getString(R.string.client_msg_yewu_title), msg, "确定", null, null, null);
		}

	}

	Handler handler5;
	private DataRequest.DataListener queryCallback;
	private DataRequest.DataListener bizCallback;
	private android.view.View.OnClickListener retryListener;
	boolean refreshRequested = false;

	/** 下拉刷新时重新加载数据 */
	@Override
	public void onRefresh(PullToRefreshBase pullToRefreshBase) {
		// Forces a fresh load: clearing loading2 and setting loadRequested and visible lets
		// loadData pass its guard, and refreshRequested makes it drop cached results and skip the
		// loading dialog.
		loading2 = false;
		loadRequested = true;
		visible = true;
		refreshRequested = true;
		loadData();
	}

	@Override
	protected void loadData() {
		// Proceeds only when loadRequested and visible are true and loading2 is false.
		if (loading2 || !loadRequested || !visible) {
			return;
		}
		// refreshRequested is never reset in this class, so once the user has pulled to refresh,
		// later loads also skip the blocking dialog.
		if (!refreshRequested) {
			DialogUtil.showLoading(currentActivity, retryListener, null);
		}
		// Both requests write into the shared AppState objects and report through separate
		// callbacks: queryCallback for ordered services, bizCallback for recommendations.
		AlreadyOrderedRequest handler1 = new AlreadyOrderedRequest(activity, AppState.orderedBizData, queryCallback);
		RecommendService handler2 = new RecommendService(activity, AppState.secondaryBizData, bizCallback);
		if (refreshRequested) {
			// Removing both cache entries before starting the requests means neither can find
			// stored results under those keys.
			org.cache.util.DataCache.get(activity).remove(handler1.cacheKey);
			org.cache.util.DataCache.get(activity).remove(handler2.serviceKey);
		}
		handler1.isAlreadyOrdered();
		handler2.loadRecommend();
	}


	/**界面初始组件，设置些基础内容*/
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle) {
		
		View view = super.onCreateView(layoutInflater, viewGroup, bundle);
		// The cast requires the host to be a MyBizActivity; any other host throws
		// ClassCastException.
		activity = (MyBizActivity) getActivity();
		scrollView = new PullToRefreshScrollView(activity);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setBackgroundColor(0xffffffff);
		pageContentLayout = new LinearLayout(activity);
		pageContentLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = ScreenDimens.paddingSmall;
		pageContentLayout.setPadding(padding, padding, padding, 0);
		pageContentLayout.setBackgroundColor(0xffffffff);
		scrollView.addView(pageContentLayout);
		
		// Setting loadRequested first lets this initial load pass loadData's guard, provided
		// visible is already true.
		loadRequested = true;
		loadData();
		addContent(scrollView);
		
		// Reads the params given by addContent, which must be LinearLayout params for the cast to
		// succeed, and stretches the scroll view to fill its parent both ways.
		LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		scrollParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		scrollView.setLayoutParams(scrollParams);
		scrollView.setOnRefreshListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
