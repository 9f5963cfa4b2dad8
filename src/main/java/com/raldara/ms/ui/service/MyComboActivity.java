/*
 * Shows the user's mobile packages in one of two modes, chosen by the "showlist" extra: a list of
 * ComboSection views (value 1) or two tables of current-month and next-month orders. Loaded data
 * is stored by setPackageList or setPackageLists into BjApplication statics, and
 * getStatusBarHeight rebuilds the container from those statics. Tapping a table row runs
 * selectOrder, updateOrderStatus and showActionMenu in that order, sharing orderInfo, statusText,
 * cancelText and orderType. submitOrderChange then sends an order, change or cancel request picked
 * by orderType, and the outcome is shown by showResultDialog or showOrderError. Pull-to-refresh
 * drops the cached response before reloading.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.view.Gravity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.entity.TextList;
import com.raldara.ms.ui.model.OrderList;
import com.raldara.ms.ui.flow.ChangePackageActivity;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.ChgPkgServListRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MyPackageRequest;
import com.raldara.ms.ui.request.MySubPackageRequest;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.ChoiceDialog;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import org.cache.util.DataCache;

import java.util.ArrayList;
import java.util.List;

public class MyComboActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {
	
	/**
	 * Finishes the activity on click; showOrderError installs it as closeListener only for
	 * abortable errors, and showResultDialog always installs it.
	 */
	private class CloseListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			MyComboActivity.this.finish();
		}
	}
	
	/**
	 * Package picked in the tables; the defaults mean nothing is selected, because an empty
	 * bizcode makes updateOrderStatus leave statusText empty, and actionType 1 becomes 2 only when
	 * selectOrder finds a match.
	 */
	public static class OrderInfo {
		public String bizcode;
		public String packageName;
		public int orderId;
		public int isCancel;
		public int isChange;
		public int actionType;
		public int isNewOrder;
		public String title;
		
		public OrderInfo() {
			bizcode = "";
			packageName = "";
			orderId = 0;
			isCancel = 0;
			isChange = 0;
			actionType = 1;
			isNewOrder = 0;
			title = "";
		}
	}
	
	/**
	 * Each table row gets one, bound to that row's ComboSection subtitle, which selectOrder uses
	 * as the bizcode key.
	 */
	private class PackageClickListener implements View.OnClickListener {
		private final String bizcode;
		
		public PackageClickListener(final String bizcode) {
			this.bizcode = bizcode;
		}
		
		@Override
		public void onClick(final View v) {
			// orderInfo is reset first so that a bizcode selectOrder cannot find leaves the
			// defaults, not the previous row's data; updateOrderStatus must follow selectOrder
			// because it reads orderInfo, and showActionMenu must come last because it reads
			// statusText and cancelText.
			MyComboActivity.this.orderInfo = new MyComboActivity.OrderInfo();
			MyComboActivity.this.selectOrder(this.bizcode);
			MyComboActivity.this.updateOrderStatus();
			MyComboActivity.this.showActionMenu();
		}
	}
	
	MyComboActivity.OrderInfo orderInfo;
	WangLuoErrorItem errorItem;
	PullToRefreshScrollView scrollView;
	LinearLayout container;
	private TextView titleView;
	/**
	 * Query-time string from setPackageList(s), formatted into titleView by getStatusBarHeight.
	 */
	private String subtitle;
	/**
	 * True only when the "showlist" extra is 1; selects list or table rendering and which loader
	 * onRefresh reloads.
	 */
	private boolean showList;
	private int showListMode;
	private CloseListener closeListener;
	private TextView backListButton;
	private TextView moreButton;
	/**
	 * Action label set by updateOrderStatus: "订购", "变更", "退订" or empty; cancelText is "退订" only
	 * when a change and a cancel are both allowed.
	 */
	private String statusText;
	private String cancelText;
	/**
	 * 0 order, 1 change, 2 cancel; selects the error title, the request in submitOrderChange and
	 * the success handling in showResultDialog.
	 */
	int orderType;
	final View.OnClickListener headerClickListener;
	private final ChoiceDialog.OnItemChosenListener dialogCallback;
	Handler finishHandler;
	private boolean loaded;
	private MyPackageRequest myComboLoader;
	private MySubPackageRequest myScoreLoader;
	Handler handler;
	final View.OnClickListener moreClickListener;
	private final HttpService.DataListener orderCallback;
	private final HttpService.DataListener orderLoadCallback;
	/**
	 * Once true, onRefresh only ends the pull gesture instead of reloading; onActivityResult sets
	 * it on result code 2.
	 */
	boolean isRefreshing;
	
	/**
	 * Title follows orderType and stays empty for any other value. Code 10001 shows the server's
	 * message as-is; otherwise a message containing "Unable to resolve host" shows the no-network
	 * string, and anything else, e.g. code 500 with "timeout", shows the common string. message
	 * must be non-null unless code is 10001, since indexOf is called on it.
	 */
	void showOrderError(final int code, final String message, final boolean abortable) {
		String title = "";
		final String noNetMsg = this.getResources().getString(R.string.client_msg_nonet);
		final String commonMsg = this.getResources().getString(R.string.client_msg_common);
		if (!abortable) {
			this.closeListener = null;
		}
		else {
			this.closeListener = new CloseListener();
		}
		if (this.orderType == 0) {
			title = "订购失败";
		}
		else if (this.orderType == 1) {
			title = "变更失败";
		}
		else if (this.orderType == 2) {
			title = "退订失败";
		}
		if (code == 10001) {
			DialogUtil.showDialog(this, R.drawable.dinggou_failed, title, message, "确定", null);
		}
		else if (message.indexOf("Unable to resolve host") != -1) {
			DialogUtil.showDialog(this, R.drawable.dinggou_failed, title, noNetMsg, "确定", null);
		}
		else {
			DialogUtil.showDialog(this, R.drawable.dinggou_failed, title, commonMsg, "确定", null);
		}
	}
	
	/**
	 * Linear search of the current-month list, then the next-month list, matching bizcode against
	 * ComboSection.subtitle; the first match fills orderInfo and returns, so a bizcode in both
	 * lists takes current-month data, and no match leaves orderInfo untouched. Both lists must
	 * hold ComboSection items for the casts.
	 */
	private void selectOrder(final String bizcode) {
		final OrderList currentOrders = BjApplication.currentOrders;
		int index = 0;
		ComboSection e;
		while (index < currentOrders.items.size()) {
			e = (ComboSection)currentOrders.items.get(index);
			if (bizcode.equals(e.subtitle)) {
				this.orderInfo.bizcode = bizcode;
				this.orderInfo.packageName = e.code;
				this.orderInfo.isCancel = e.priority;
				this.orderInfo.orderId = e.sortIndex;
				this.orderInfo.isChange = e.quota;
				// Marks the selection as coming from a list; CancelServiceQuery receives this
				// value in submitOrderChange.
				this.orderInfo.actionType = 2;
				this.orderInfo.isNewOrder = e.usedCount;
				this.orderInfo.title = e.title;
				FileLogger.info(this.simpleClassName, "xx'sbizcode is " + bizcode + "iscancel is " + this.orderInfo.isCancel + "change is " + this.orderInfo.isChange + "order is " + this.orderInfo.orderId);
				return;
			}
			++index;
		}
		final OrderList nextOrders = BjApplication.nextOrders;
		index = 0;
		while (index < nextOrders.items.size()) {
			e = (ComboSection)nextOrders.items.get(index);
			if (bizcode.equals(e.subtitle)) {
				this.orderInfo.bizcode = bizcode;
				this.orderInfo.packageName = e.code;
				this.orderInfo.isCancel = e.priority;
				this.orderInfo.orderId = e.sortIndex;
				this.orderInfo.isChange = e.quota;
				this.orderInfo.actionType = 2;
				this.orderInfo.isNewOrder = e.usedCount;
				this.orderInfo.title = e.title;
				FileLogger.info(this.simpleClassName, "xx'sbizcode is " + bizcode + "iscancel is " + this.orderInfo.isCancel + "change is " + this.orderInfo.isChange + "order is " + this.orderInfo.orderId);
				return;
			}
			++index;
		}
	}
	
	/**
	 * Opens PackagesDetailActivity for one package, passing bizcode and packType 2 as extras.
	 */
	final void openPackageDetail(final String bizcode) {
		final Intent intent = new Intent(this, PackagesDetailActivity.class);
		intent.putExtra("bizcode", bizcode);
		intent.putExtra("packType", 2);
		this.startActivity(intent);
	}
	
	/**
	 * Appends a current-month table, added even when empty, and a next-month table only when that
	 * list is non-empty; getStatusBarHeight clears the container before calling this, so tables
	 * don't pile up. currentOrders.items must be non-null, because its size is logged and it is
	 * iterated.
	 */
	private void showPackageTables() {
		final TableWithTitle currentOrderTable = new TableWithTitle(this, null);
		currentOrderTable.setTitleHeight(ScreenDimens.scaleTable[80]);
		currentOrderTable.setTitleBackgroundColor(ScreenDimens.colorPinkLight);
		currentOrderTable.setTitle("您本月生效的套餐");
		currentOrderTable.setTitleColor(ScreenDimens.colorBlueMid);
		currentOrderTable.setIndicator(R.drawable.flowquerypackageupbtn, R.drawable.flowquerypackagedownbtn, 26, 17);
		final List items = new ArrayList();
		FileLogger.info("problem", "xx goto here 1 + : ---" + BjApplication.currentOrders.items.size());
		for (final ComboSection next : (List<ComboSection>) BjApplication.currentOrders.items) {
			final LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[108]));
			linearLayout.setOrientation(0);
			final TextView textView = new TextView(this);
			int layoutParams;
			// Title width is the 720 budget minus two dimen12 margins, 40, and the 26 also passed
			// as the indicator width; level 1 rows take away another 140, exactly the
			// scaleTable[140] slot of the "本月到期" label added below, so the title shrinks by that
			// label's width. The result indexes scaleTable and must stay within it.
			if (next.level == 1) {
				layoutParams = (720 - ScreenDimens.dimen12 * 2 - 40) - 26 - 140;
			}
			else {
				layoutParams = 720 - ScreenDimens.dimen12 * 2 - 40 - 26;
			}
			textView.setLayoutParams(new ViewGroup.LayoutParams(ScreenDimens.scaleTable[layoutParams], ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setText(next.title);
			textView.setTextColor(ScreenDimens.colorDarkGrey);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen28);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSingleLine();
			textView.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[33], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[23]);
			linearLayout.addView(textView);
			if (next.level == 1) {
				final TextView textView2 = new TextView(this);
				textView2.setLayoutParams(new ViewGroup.LayoutParams(ScreenDimens.scaleTable[140], ViewGroup.LayoutParams.MATCH_PARENT));
				textView2.setText("本月到期");
				textView2.setTextColor(-7829368);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
				textView2.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[33], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[23]);
				linearLayout.addView(textView2);
			}
			final ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageResource(R.drawable.arrow);
			imageView.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[24], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[24]);
			linearLayout.addView(imageView);
			// The subtitle bound here is the key selectOrder matches against both order lists.
			linearLayout.setOnClickListener(new PackageClickListener(next.subtitle));
			items.add(linearLayout);
		}
		currentOrderTable.setItems(items);
		currentOrderTable.updateViews();
		this.container.addView(currentOrderTable);
		if (BjApplication.nextOrders.items != null && BjApplication.nextOrders.items.size() != 0) {
			final TableWithTitle nextOrderTable = new TableWithTitle(this, null);
			nextOrderTable.setTitleHeight(ScreenDimens.scaleTable[80]);
			nextOrderTable.setTitleBackgroundColor(ScreenDimens.colorPinkLight);
			nextOrderTable.setTitle("您下月变更生效的套餐");
			nextOrderTable.setTitleColor(ScreenDimens.colorBlueMid);
			nextOrderTable.setIndicator(R.drawable.flowquerypackageupbtn, R.drawable.flowquerypackagedownbtn, 26, 17);
			final List items2 = new ArrayList();
			for (final ComboSection next2 : (List<ComboSection>) BjApplication.nextOrders.items) {
				final LinearLayout linearLayout2 = new LinearLayout(this);
				linearLayout2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[108]));
				linearLayout2.setOrientation(0);
				final TextView textView3 = new TextView(this);
				// Next-month rows never carry the expiry label, so their title always gets the
				// full width without the 140 deduction.
				final int layoutParams2 = 720 - ScreenDimens.dimen12 * 2 - 40 - 26;
				textView3.setLayoutParams(new ViewGroup.LayoutParams(ScreenDimens.scaleTable[layoutParams2], ViewGroup.LayoutParams.MATCH_PARENT));
				textView3.setText(next2.title);
				textView3.setTextColor(ScreenDimens.colorDarkGrey);
				textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen28);
				textView3.setEllipsize(TextUtils.TruncateAt.END);
				textView3.setSingleLine();
				textView3.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[33], ScreenDimens.scaleTable[0], ScreenDimens.scaleTable[23]);
				textView3.setGravity(Gravity.CENTER_VERTICAL);
				final ImageView imageView3 = new ImageView(this);
				imageView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView3.setImageResource(R.drawable.arrow);
				imageView3.setPadding(ScreenDimens.scaleTable[15], ScreenDimens.scaleTable[24], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[24]);
				linearLayout2.addView(textView3);
				linearLayout2.addView(imageView3);
				linearLayout2.setOnClickListener(new PackageClickListener(next2.subtitle));
				items2.add(linearLayout2);
			}
			nextOrderTable.setItems(items2);
			nextOrderTable.updateViews();
			this.container.addView(nextOrderTable);
		}
	}
	
	/**
	 * Sets statusText, cancelText and orderType from orderInfo. Empty bizcode gives no action.
	 * isNewOrder 1 or orderId 0 gives an order. Otherwise isChange 1 gives a change, with
	 * cancelText as well if isCancel is 1, and isCancel alone gives a cancel. Example: isNewOrder
	 * 0, orderId 5, isChange 1, isCancel 1 gives orderType 1, "变更" and "退订". When neither change
	 * nor cancel is allowed, orderType keeps its earlier value.
	 */
	private void updateOrderStatus() {
		this.statusText = "";
		this.cancelText = "";
		if (this.orderInfo.bizcode.length() == 0) {
			this.statusText = "";
		}
		else if (this.orderInfo.isNewOrder != 1 && this.orderInfo.orderId != 0) {
			if (this.orderInfo.isChange == 1) {
				this.orderType = 1;
				this.statusText = "变更";
				if (this.orderInfo.isCancel == 1) {
					this.cancelText = "退订";
				}
			}
			else if (this.orderInfo.isCancel == 1) {
				this.orderType = 2;
				this.statusText = "退订";
			}
			else {
				this.statusText = "";
			}
		}
		else {
			this.orderType = 0;
			this.statusText = "订购";
		}
	}
	
	/**
	 * Menu order: details if packageName is non-empty, share, the status action unless it is a
	 * cancel, feedback, then a cancel entry, then dismiss. The cancel entry appears only when
	 * there is no details item. Example: empty packageName with statusText "退订" gives 分享, 意见创意,
	 * 退订, 取消; a non-empty packageName with the same status gives 套餐详情, 分享, 意见创意, 取消.
	 * dialogCallback receives the choice.
	 */
	private void showActionMenu() {
		final List items = new ArrayList();
		int hasDetailItem = 0;
		if (this.orderInfo.packageName != null && this.orderInfo.packageName.length() != 0) {
			items.add("套餐详情");
			hasDetailItem = 1;
		}
		items.add("分享");
		if (this.statusText.length() != 0 && !this.statusText.equals("退订")) {
			items.add(this.statusText);
		}
		items.add("意见创意");
		if (hasDetailItem == 0 && this.statusText.length() != 0 && this.statusText.equals("退订")) {
			items.add("退订");
		}
		else if (hasDetailItem == 0 && this.cancelText.equals("退订") && this.statusText.equals("变更")) {
			items.add("退订");
		}
		items.add("取消");
		new ChoiceDialog(this, items, this.dialogCallback).show();
	}
	
	/**
	 * A successful change opens ChangePackageActivity instead of a dialog; order and cancel show a
	 * success dialog, and any other orderType does nothing.
	 */
	final void showResultDialog() {
		this.closeListener = new CloseListener();
		switch (this.orderType) {
			case 0: {
				DialogUtil.showDialog(this, R.drawable.dinggou_successed, this.getResources().getString(R.string.client_msg_taocan_dinggou_success), "", "确定", null);
				break;
			}
			case 1: {
				this.startActivity(new Intent(this, ChangePackageActivity.class));
				break;
			}
			case 2: {
				DialogUtil.showDialog(this, R.drawable.dinggou_successed, this.getResources().getString(R.string.client_msg_taocan_tuiding_success), "", "确定", null);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * All three requests report to the same orderCallback, so the result handling relies on
	 * orderType still naming the request that was sent. Each case shows the loading dialog and
	 * sets refreshFlag before sending.
	 */
	final void submitOrderChange() {
		switch (this.orderType) {
			case 0: {
				this.orderType = 0;
				DialogUtil.showLoading(this, null, null);
				BjApplication.refreshFlag = true;
				new OrderService(this, this.orderCallback, "0", this.orderInfo.bizcode, "", 0).requestOrder();
				break;
			}
			case 1: {
				this.orderType = 1;
				DialogUtil.showLoading(this, null, null);
				BjApplication.refreshFlag = true;
				new ChgPkgServListRequest(this, this.orderCallback, BjApplication.accountInfo.misdn, this.orderInfo.bizcode).request();
				break;
			}
			case 2: {
				this.orderType = 2;
				DialogUtil.showLoading(this, null, null);
				BjApplication.refreshFlag = true;
				new CancelServiceQuery(this, this.orderCallback, "", this.orderInfo.bizcode, this.orderInfo.actionType).startQuery();
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Removing the cache entry before load(true) or request(true) makes the reload fetch fresh
	 * data; when isRefreshing is set, only onRefreshComplete runs, which stops the spinner.
	 */
	@Override
	public void onRefresh(final PullToRefreshBase refreshView) {
		FileLogger.info("myCombo", "onRefresh  isrefresh==" + this.isRefreshing + "  showlist==" + this.showList);
		if (!this.isRefreshing) {
			BjApplication.refreshFlag = true;
			if (this.showList) {
				DataCache.get(this).remove(this.myComboLoader.cacheKey);
				this.myComboLoader.load(true);
			}
			else {
				DataCache.get(this).remove(this.myScoreLoader.serviceName);
				this.myScoreLoader.request(true);
			}
		}
		else {
			this.scrollView.onRefreshComplete();
		}
	}
	
	/**
	 * Stores the list in the application-wide BjApplication.comboList, which getStatusBarHeight
	 * reads in list mode.
	 */
	public void setPackageList(final String subtitle, final List b) {
		this.subtitle = subtitle;
		BjApplication.comboList.list = b;
	}
	
	/**
	 * Replaces both shared order lists; b must be non-null, because its size is logged right away.
	 */
	public void setPackageLists(final String subtitle, final List b, final List b2) {
		this.subtitle = subtitle;
		BjApplication.currentOrders.items = b;
		BjApplication.nextOrders.items = b2;
		FileLogger.info("problem", "xx goto here 2 + : ---" + BjApplication.currentOrders.items.size());
	}
	
	/**
	 * Clears the container before rebuilding, so repeated calls don't duplicate rows. In list mode
	 * both buttons are hidden first and shown only when the list is non-empty; with an empty list
	 * moreButton is set up for ComboRestartListener but stays GONE.
	 */
	public void getStatusBarHeight() {
		this.titleView.setText("查询时间：" + CommonUtils.formatDateTime(this.subtitle));
		this.container.removeAllViews();
		if (this.showList) {
			for (final ComboSection next : (List<ComboSection>) BjApplication.comboList.list) {
				this.container.addView(next.createView(this));
				next.updateView();
			}
			this.moreButton.setVisibility(View.GONE);
			this.backListButton.setVisibility(View.GONE);
			if (this.showList && BjApplication.comboList.list.size() > 0) {
				MyMobileFragment.setSize(this.moreButton, ScreenDimens.scaleTable[680], ScreenDimens.scaleTable[90]);
				this.moreButton.setVisibility(View.VISIBLE);
				this.moreButton.setText("更多套餐查询及办理");
				this.moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
				this.moreButton.setOnClickListener(new ComboOpenBizAllListener(this));
				MyMobileFragment.setSize(this.backListButton, ScreenDimens.scaleTable[680], ScreenDimens.scaleTable[90]);
				this.backListButton.setText("变更或退订当前套餐");
				this.backListButton.setVisibility(View.VISIBLE);
				this.backListButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
				this.backListButton.setOnClickListener(new ComboListClickListener(this));
			}
			else {
				MyMobileFragment.setSize(this.moreButton, ScreenDimens.scaleTable[680], ScreenDimens.scaleTable[90]);
				this.moreButton.setText("查看套餐明细");
				this.moreButton.setVisibility(View.GONE);
				this.moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
				this.moreButton.setOnClickListener(new ComboRestartListener(this));
			}
		}
		else {
			this.showPackageTables();
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1: result 0 schedules ComboRefreshRunnable after CommonUtils.maxSize;
		// result 2 hides the header, both buttons and the network error view, and sets
		// isRefreshing so later pulls only end the gesture.
		if (requestCode == 1) {
			if (resultCode == 0) {
				this.scrollView.postDelayed(new ComboRefreshRunnable(this), CommonUtils.maxSize);
			}
			else if (resultCode == 2) {
				FileLogger.info("result", "点返回回来的");
				this.isRefreshing = true;
				this.titleView.setVisibility(View.GONE);
				this.moreButton.setVisibility(View.GONE);
				this.backListButton.setVisibility(View.GONE);
				this.setNetworkErrorVisible(false);
			}
		}
	}
	
	/**
	 * The "showlist" extra is read before anything else because the title and the loader choice
	 * depend on it; the "subtitle" extra, or the "我的套餐" fallback, then sets the title text.
	 */
	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.showListMode = this.getIntent().getIntExtra("showlist", 0);
		final MyComboActivity myCombo = this;
		final boolean b = this.showListMode == 1;
		myCombo.showList = b;
		this.setTitleText(b ? "套餐余量" : "我的套餐", false);
		this.errorItem = this.getNetworkErrorView();
		final String stringExtra = this.getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(stringExtra)) {
			this.setTitleText("我的套餐", false);
		}
		else {
			this.setTitleText(stringExtra, false);
		}
		this.addToContent(this.getLayoutInflater().inflate(R.layout.mycombo, null));
		// Both loaders share orderLoadCallback and must exist before the first load and before
		// onRefresh can run.
		this.myComboLoader = new MyPackageRequest(this, this.orderLoadCallback);
		this.myScoreLoader = new MySubPackageRequest(this, this.orderLoadCallback);
		this.findViewById(R.id.boundary).setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		(this.scrollView = (PullToRefreshScrollView)this.findViewById(R.id.main_scroll_view_)).setOnRefreshListener(this);
		this.scrollView.postDelayed(new ComboRefreshTask(this), CommonUtils.maxSize);
		this.container = (LinearLayout)this.findViewById(R.id.container);
		this.titleView = (TextView)this.findViewById(R.id.title);
		this.titleView.setTextColor(ScreenDimens.colorGreyMid);
		this.backListButton = (TextView)this.findViewById(R.id.back_list);
		this.moreButton = (TextView)this.findViewById(R.id.more);
		FileLogger.info("myCombo", "showlist==" + this.showList);
		// The first load passes false, unlike onRefresh, which clears the cache and passes true.
		if (this.showList) {
			this.myComboLoader.load(false);
		}
		else {
			this.myScoreLoader.request(false);
		}
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24b);
		this.titleView.setPadding(0, ScreenDimens.scaleTable[10], 0, ScreenDimens.scaleTable[30]);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both handler references are dropped after super.onDestroy.
		this.handler = null;
		this.finishHandler = null;
	}

	{
		// The instance initializer runs before any lifecycle method, so the listeners, handlers
		// and a default orderInfo exist, and statusText and cancelText are non-null, before
		// onCreate or any click.
		orderType = 0;
		headerClickListener = new MenuClickListener(this);
		dialogCallback = new ComboMenuListener(this);
		finishHandler = new ComboLoadHandler(this);
		orderCallback = new ComboDataListener(this);
		loaded = true;
		myComboLoader = null;
		myScoreLoader = null;
		handler = new ComboResultHandler(this);
		moreClickListener = new ComboRetryClickListener(this);
		orderLoadCallback = new ComboLoadCallback(this);
		isRefreshing = false;
	this.orderInfo = new MyComboActivity.OrderInfo();
	this.statusText = "";
	this.cancelText = "";
	}
}
