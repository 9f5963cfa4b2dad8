/*
 * Shows the account's phone bill after a delayed network request, with pull-to-refresh and a
 * promotion image. onCreate inflates the page and calls initViews, which wires the listeners and
 * schedules getStatusBarHeight 500 ms later. That method sends a MyAccountRequest that shares the
 * reused billData object with billListener. updateBillInfo renders billData: up to two bill rows
 * and an optional promotion image, whose size is reworked by adjustLayoutForScreen. After a result
 * code of 2 from request code 1, needsReload is set, the bill views are hidden, and pulls only end
 * the refresh animation.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.a.AccountItem;
import com.raldara.ms.ui.entity.a.BizInfo;
import com.raldara.ms.ui.modelview.LabelEntry;
import com.raldara.ms.ui.modelview.UiLoadingAnimation;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MyAccountRequest;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.cache.util.DataCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的账单
 */
public class MyTheBillActivity extends BjBaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener {

	boolean isFirstLoad = true;

	PullToRefreshScrollView pullRefreshScrollView;
	LinearLayout contentLayout;
	RelativeLayout billDetailView;

	UiLoadingAnimation loadingAnimation;  //loading动画
	WangLuoErrorItem errorItem;          //网络错误提示

	LoginLauncher billHelper;
	BizInfo billData;

	TextView updateTimeText;           //时间
	TextView debtText;                 //欠费
	Button addButton;                  //缴费按钮
	Button searchButton;               //账单按钮
	ImageView shoppingImage;           //业务促销图片
	TextView billValueText;            //账单话费
	TextView preBillValueText;         //第二条账单话费
	TextView subNameText;              //账单说明
	TextView preSubNameText;           //第二条账单说明
	LinearLayout billLayout;
	ImageView billShowImage;            

	RelativeLayout billShowLayout;       //账单布局
	View divider;
	View subDivider;
	View timeDivider;

	DisplayImageOptions imageOptions;      //load图片时构建其的参数
	/**
	 * Items of the last successful response; onActivityResult clears this same list when the
	 * caller returns with result code 2.
	 */
	List billItems = null;                 //账单条目
	boolean isLoading = false;
	
	Handler uiHandler = new RechargeHandler(this);  

	HttpService.DataListener billCallback = new BillLoadListener(this);

	View.OnClickListener dialogClickListener = new BillDialogFinishClickListener(this);
	/**
	 * 账单请求回调
	 */
	public HttpService.DataListener billListener = new BillBalanceCallback(this);
	
	
	public List titleItems = new ArrayList();
	public List itemList = new ArrayList();
	public Handler dataHandler = new TheBillDataHandler(this);
	/**
	 * Once true, onRefresh stops re-requesting and only closes the refresh header; only
	 * onActivityResult sets it.
	 */
	boolean needsReload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-empty "subtitle" extra replaces the default title.
		String subtitle = this.getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle))
			setTitleText("我的话费", false);
		else
			setTitleText(subtitle, false);

		errorItem = getNetworkErrorView();
		errorItem.setVisibility(View.GONE);
		billHelper = new LoginLauncher(this);

		View view = getLayoutInflater().inflate(R.layout.activity_my_the_bill,
				null);

		// The layout must be added before initViews, because initViews looks its views up through
		// the activity's findViewById.
		addToContent(view);

		// Empty or failed promotion image URIs fall back to the local shopping icon, and loaded
		// images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_account_shopping)
				.showImageOnFail(R.drawable.icon_account_shopping)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		loadingAnimation = (UiLoadingAnimation) view
				.findViewById(R.id.ui_loading_view);
		loadingAnimation.setBackgroundColor(Color.parseColor("#f0efeff4"));
		loadingAnimation.setOnClickListener(new NoopClickListener(this));

		errorItem.setOnTipClickListener(new TheBillRefreshClickListener(this));

		initViews();
	}
 
	/**
	 * Builds the label followed by the value, with the value part enlarged 2.2 times and coloured
	 * blue.
	 */
	private CharSequence formatBillItem(AccountItem item) {
		String labelText = item.label;
		if (labelText.equals(""))
			labelText = "";
		if(item == null || TextUtils.isEmpty(item.value))
		{
			// An empty value is replaced by a single space before the span indexes are computed.
			item.value = " ";
		}
		labelText += item.value;
		SpannableString sp = new SpannableString(labelText);
		try {
			// The span start is the total length minus the value length, so it begins where the
			// value begins; for example, label "话费" and value "58.00" give a length of 7 and a
			// start of 2.
			sp.setSpan(new RelativeSizeSpan(2.2f), labelText.length() - item.value.length(), labelText.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0194dc")),
					labelText.length() - item.value.length(), labelText.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch(Exception e){
			e.printStackTrace();
		}
		return sp;

	}

	private void showLoadingMessage(String title) {
		// Starts the account request 500 ms later through the scroll view's message queue rather
		// than at once during onCreate.
		pullRefreshScrollView.postDelayed(new Runnable() {
			public void run() {
				getStatusBarHeight();
			}
		}, 500);
		return;

	}

	private void initViews() {
		updateTimeText = (TextView) findViewById(R.id.update_time);
		debtText = (TextView) findViewById(R.id.the_bill_debt);
		addButton = (Button) findViewById(R.id.money_add);
		searchButton = (Button) findViewById(R.id.bill_serach);
		billValueText = (TextView) findViewById(R.id.bill_nameAndValue);
		preBillValueText = (TextView) findViewById(R.id.pre_bill_nameAndValue);
		subNameText = (TextView) findViewById(R.id.subName);
		preSubNameText = (TextView) findViewById(R.id.pre_subName);
		billLayout = (LinearLayout) findViewById(R.id.bill_layout);
		billShowLayout = (RelativeLayout) findViewById(R.id.bill_show_layout);
		billShowImage = (ImageView) findViewById(R.id.bill_show);
		divider = findViewById(R.id.divider);
		subDivider = findViewById(R.id.subdivider);
		timeDivider=findViewById(R.id.timeDivider);
		shoppingImage = (ImageView) findViewById(R.id.bt_account_shopping);
		shoppingImage.setVisibility(View.GONE);
		// The promotion image is hidden and sized to full width by 320 scaled units before any
		// data arrives.
		ScreenDimens.setViewSize(shoppingImage, -1, ScreenDimens.scaleToScreen(320));
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		billDetailView = (RelativeLayout) findViewById(R.id.bill_detail_view);
		adjustLayoutForScreen();
		pullRefreshScrollView.setOnRefreshListener(this);
		pullRefreshScrollView.setOnPullRefreshListener(refreshListener);
		billShowLayout.setOnClickListener(new TheBillToggleClickListener(this));
		addButton.setOnClickListener(new TheBillRechargeClickListener(this));
		searchButton.setOnClickListener(new BillSearchClickListener(this));
		// This is the first data load; later loads come from pull-to-refresh, the error tip or
		// onActivityResult.
		showLoadingMessage("正在获取数据...");
	}

	private PullToRefreshBase.OnPullRefreshListener refreshListener = new BillPullListener(this);

	final void adjustLayoutForScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen height and the top of the visible frame (the status bar height) are both
		// captured here for the pre-draw listener.
		final int height = metrics.heightPixels;
		final Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		final int statusBarHeight = rect.top;

		// A VISIBLE image is switched to INVISIBLE before its params are reset, so it keeps its
		// space but stays hidden.
		if (shoppingImage.getVisibility() == View.VISIBLE)
			shoppingImage.setVisibility(View.INVISIBLE);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(320));
		lp.setMargins(0, 0, 0, 0);
		shoppingImage.setLayoutParams(lp);


		// This branch covers both the visible and the invisible image. A GONE image only gets the
		// plain layout params.
		if (shoppingImage.getVisibility() == View.VISIBLE
				|| shoppingImage.getVisibility() == View.INVISIBLE) {
			// 在内容布局绘制前由监听器调整促销图片
			final ViewTreeObserver vto = contentLayout.getViewTreeObserver();
			// The listener gets this observer, so it can deal with its own registration at
			// pre-draw time.
			vto.addOnPreDrawListener(new PreDrawLayoutListener(this,
					vto, height, statusBarHeight));

		} else

		{
			shoppingImage.setLayoutParams(lp);
		}

	}

	final void stopRefresh() {
		pullRefreshScrollView.onRefreshComplete();
	}

	
	/**
	 * 更新账单信息
	 */
	final void updateBillInfo() {
		// The query time is set on every call, even when the response status is not 0.
		Date now = new Date();
		updateTimeText.setText("查询时间 ："
				+ now.toLocaleString()
				);
		loadingAnimation.hideAndStopAnimation();
		// Only a status of 0 fills the bill views; any other status leaves them as they were, with
		// just the loading animation hidden.
		if (billData != null && billData.status == 0) {
			billDetailView.setVisibility(View.VISIBLE);
			billLayout.setVisibility(View.VISIBLE);
			subDivider.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			billItems = billData.items;
			FileLogger.info("1",billItems.size()+"====0000");
			if (billItems.size() > 0) {
				try {
					billValueText.setVisibility(View.VISIBLE);
					billValueText
							.setText(formatBillItem((AccountItem) billItems
									.get(0)));
					// An empty subName hides the explanation line; otherwise it is shown and
					// rendered as HTML.
					if (((AccountItem) billItems.get(0)).subName.equals("")) {
						subNameText.setVisibility(View.GONE);
					} else {
						subNameText.setVisibility(View.VISIBLE);
						subNameText.setText(Html
								.fromHtml(((AccountItem) billItems.get(0)).subName));
					}

				} catch (Exception E) {
					E.printStackTrace();
				}
				// With only one item, the second row, its explanation and the subdivider between
				// them are hidden.
				if (billItems.size() > 1 && billItems.get(1) != null) {
					try {
						preBillValueText.setVisibility(View.VISIBLE);
						preBillValueText
								.setText(formatBillItem((AccountItem) billItems
										.get(1)));
						if (((AccountItem) billItems.get(1)).subName.equals("")) {
							preSubNameText.setVisibility(View.GONE);
						} else {
							preSubNameText.setVisibility(View.VISIBLE);
							preSubNameText
									.setText(Html
											.fromHtml(((AccountItem) billItems
													.get(1)).subName));
						}

					} catch (Exception E) {
						E.printStackTrace();
					}
				} else {
					preBillValueText.setVisibility(View.GONE);
					subDivider.setVisibility(View.GONE);
					preSubNameText.setVisibility(View.GONE);
				}

			}else{
				// An empty item list hides the whole bill area.
				billDetailView.setVisibility(View.GONE);
				billLayout.setVisibility(View.GONE);
			}
			// The image appears only when the promotion has non-empty content, and the layout is
			// then recomputed for the visible image.
			if (billData.promotion != null
					&& !TextUtils.isEmpty(billData.promotion.content)) {
				shoppingImage.setVisibility(View.VISIBLE);
				adjustLayoutForScreen();
				ImageLoader.getInstance().displayImage(billData.promotion.imageUrl,
						shoppingImage, imageOptions);
				shoppingImage.setOnClickListener(new BillLinkClickListener(MyTheBillActivity.this));
				
			}else{
				// The layout is also recomputed when the image is hidden, so a GONE image gets its
				// plain layout params back.
				shoppingImage.setVisibility(View.GONE);
				adjustLayoutForScreen();
			}

		}
	}

	

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Pull-to-refresh sends a fresh request unless a result code of 2 has set needsReload.
		if (!needsReload)
			getStatusBarHeight();
		else
			pullRefreshScrollView.onRefreshComplete();

	}

	/**
	 * 显示错误信息框
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public synchronized void showErrorDialog(final String errorMessage) {
		// Any open dialog is closed first, so a second error replaces the first rather than
		// stacking on it; exceptions while showing are swallowed.
		DialogUtil.dismissDialog();

		try {
			DialogUtil.showDialog(this, "提示", errorMessage, "确定",
					dialogClickListener, "", null);
		} catch (Exception e) {
		}

	}
	
	
	/**
	 * 请求账户数据
	 */
	public void getStatusBarHeight() {
		// Does the real data request: it shows the loading animation, then builds a
		// MyAccountRequest around billData.
		loadingAnimation.startLoading();
		if (billData == null) {
			// billData is created once and reused by every later request.
			billData = new BizInfo();
		}
		MyAccountRequest request = new MyAccountRequest(this, billData,
				billListener);
		LabelEntry labelEntry = new LabelEntry();
		labelEntry.label = "账户余额";
		// Each call appends another "账户余额" entry to titleItems.
		titleItems.add(labelEntry);
		// The global isRequesting flag is raised before the request is sent.
		BjApplication.isRequesting = true;
		// Drops any cached entry keyed by the request's service name before sending.
		DataCache.get(this).remove(request.serviceName);

		request.request();

		HashMap<String, String> data1 = new HashMap<String, String>();
		// Each request is also logged as an "HFCX" tracking event.
		data1.put(WebtrendsTracker.paramEvent, "HFCX");
		WebtrendsTracker.trackButtonClick(data1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. Result code 0 reloads after the usual delay, and result
		// code 2 hides the bill UI and the buttons and blocks further pull reloads.
		if (requestCode == 1) {
			if (resultCode == 0) {
				showLoadingMessage("正在获取数据...");
			} else if (resultCode == 2) {
				FileLogger.info("result", "点返回回来的");
				needsReload = true;
				setNetworkErrorVisible(false);
				billDetailView.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				billLayout.setVisibility(View.GONE);
				updateTimeText.setVisibility(View.GONE);
				timeDivider.setVisibility(View.GONE);
				shoppingImage.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				try {
					if (billItems != null)
						billItems.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
