/*
 * Shows the package detail screen. onCreate inflates the layout, wires a pull-to-refresh scroll
 * view, styles the views and starts a PackageDataLoader with FlowQueryPackageLoadCallback, then
 * posts PackageRefreshRunnable to turn on the refreshing indicator. Each pull builds a fresh
 * loader that shares that callback and marks BjApplication.isPullRefresh. showPackageList renders
 * from the shared BjApplication.packageList: it either rebuilds one FlowQueryPackageView per group
 * or shows the network error view with a toast. Returning from a request-code-1 activity either
 * schedules another refresh or hides the scroll view.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.Dimension;
import com.raldara.ms.ui.entity.PackageList;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.PackageDataLoader;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;

public class FlowQueryPackageActivity extends BjBaseActivity implements PullToRefreshBase.OnRefreshListener {

	private String tag = getClass().getSimpleName();

	private LinearLayout contentView = null;// 界面主体

	private LinearLayout packageListLayout = null;//套餐列表

	private TextView timeText = null;

	HttpService.DataListener serviceCallback = null;

	private RelativeLayout switchLayout = null;
	private ImageView switchImg = null;
	private TextView switchText = null;
	private LinearLayout contentLayout = null;
	View.OnClickListener clickListener = null;
	View.OnClickListener rightClickListener = null;
	Dimension dimension = null;
	private int pageIndex = 0;
	PackageDataLoader packageLoader = null;
	private HttpService.DataListener packageCallback = null;
	Handler messageHandler = null;
	/**
	 * Created with the instance, before onCreate runs, unlike messageHandler, which stays null
	 * until onCreate assigns it.
	 */
	Handler statusHandler = new ServiceStatusHandler(this);
	PullToRefreshScrollView pullRefreshScroll;
	WangLuoErrorItem errorItem;
	private View.OnClickListener backListener = new FlowQueryPackageBackListener(this);

	/**
	 * Reads only the shared BjApplication.packageList, so it shows whatever the last load stored
	 * there; its title is formatted as the query date.
	 */
	final void showPackageList() {
		FileLogger.info(tag, "myDrawPackageList()");

		timeText.setText("查询日期:" + CommonUtils.formatDateTime(BjApplication.packageList.title));

		// A count of 0 selects the list branch. Any other count shows the error view and toasts
		// packageList.remark, passed through orDefaultMsg.
		if (BjApplication.packageList.count == 0) {
			errorItem.setVisibility(View.GONE);
			// Clearing first keeps a repeated call from adding a second copy of every group.
			packageListLayout.removeAllViews();
			for (int i = 0; i < BjApplication.packageList.packages.size(); i++) {
				// 首项为0，末项为2，其余为1
				int type = 1;
				if (i == 0) {
					type = 0;
				} else if (i == BjApplication.packageList.packages.size() - 1) {
					type = 2;
				}
				FlowQueryPackageView dynamicView = new FlowQueryPackageView(this, (PackageList.PackageGroup) BjApplication.packageList.packages.get(i), type);
				packageListLayout.addView(dynamicView);
			}
		} else {
			// Views from an earlier successful call are not removed on this branch.
			errorItem.setVisibility(View.VISIBLE);
			Toast.makeText(this, BjApplication.orDefaultMsg(BjApplication.packageList.remark), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * showType 1 shows the on image; 2 and every other value, including 0, show the off image.
	 */
	public void changeSwitchImg(int showType) {
		FileLogger.info(tag, "ChangeSwitchImg=" + showType);
		if (showType == 1) {
			switchImg.setImageResource(R.drawable.rempwdon);
		} else if (showType == 2) {
			switchImg.setImageResource(R.drawable.rempwdoff);
		} else {
			switchImg.setImageResource(R.drawable.rempwdoff);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new Date().toLocaleString();

		// Each pull builds a new loader with the same packageCallback and loads with 1, where the
		// first load uses 0. isPullRefresh is set before loadData, so it is already true when the
		// load starts.
		packageLoader = new PackageDataLoader(this, packageCallback);
		BjApplication.isPullRefresh = true;
		packageLoader.loadData(1);
	}

	/**
	 * Applies backgrounds, text sizes, colors, margins and padding to views found in onCreate, so
	 * it must run after those lookups. Both white backgrounds use setRoundedBackground with four
	 * 10-unit scaled values, #d4d4d4 and 1.
	 */
	public void getStatusBarHeight() {
		contentLayout.setBackgroundColor(ScreenDimens.colorLightGrey);

		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen22b);
		timeText.setTextColor(ScreenDimens.colorGreyText);

		ScreenDimens.setRoundedBackground(packageListLayout, Color.WHITE, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10), Color.parseColor("#d4d4d4"), 1);

		// The cast relies on switchLayout's parent being a LinearLayout; any other parent would
		// make it throw ClassCastException.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) switchLayout.getLayoutParams();
		param.topMargin = ScreenDimens.dimen12Scaled;
		switchLayout.setLayoutParams(param);

		switchLayout.setPadding(ScreenDimens.scaleToScreen(20), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(20), ScreenDimens.scaleToScreen(10));
		ScreenDimens.setRoundedBackground(switchLayout, Color.WHITE, ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10), ScreenDimens.scaleToScreen(10),
				ScreenDimens.scaleToScreen(10), Color.parseColor("#d4d4d4"), 1);

		ScreenDimens.setViewSize(switchImg, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenDimens.scaleToScreen(60));

		switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen30);
		switchText.setTextColor(ScreenDimens.colorDarkGrey);

		RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) switchText.getLayoutParams();
		rlp2.leftMargin = ScreenDimens.scaleToScreen(15);
		switchText.setLayoutParams(rlp2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. Result 0 posts FlowQueryPackageRefreshTask after
		// CommonUtils.maxSize milliseconds, result 2 hides the pull scroll view, and any other
		// result changes nothing.
		if (requestCode == 1) {
			if (resultCode == 0) {
				FileLogger.info("flow", "onActivityResult  点登陆成功后回来");
				pullRefreshScroll.postDelayed(new FlowQueryPackageRefreshTask(this), CommonUtils.maxSize);
			} else if (resultCode == 2) {
				FileLogger.info("flow", "点返回回来的");
				pullRefreshScroll.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subtitle = getIntent().getStringExtra("subtitle");
		// An empty or missing subtitle extra falls back to the default title.
		if (TextUtils.isEmpty(subtitle)) {
			setTitle("套餐明细",false);
		} else {
			setTitle(subtitle,false);
		}

		contentView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.flowquerypackage, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(layoutParams);
		this.addContentView(contentView);

		pullRefreshScroll = (PullToRefreshScrollView) findViewById(R.id.packdetailpull_refresh_scrollview);
		pullRefreshScroll.setOnRefreshListener(this);

		packageListLayout = (LinearLayout) contentView.findViewById(R.id.flowquerypackagecontent);

		timeText = (TextView) contentView.findViewById(R.id.flowquerypackagetime);

		switchLayout = (RelativeLayout) contentView.findViewById(R.id.flowswitchlayout);
		switchText = (TextView) contentView.findViewById(R.id.flowswitchtext);
		switchImg = (ImageView) contentView.findViewById(R.id.flowswitchimg);

		contentLayout = (LinearLayout) contentView.findViewById(R.id.flowquerypackagecontentLayout);

		// The error view starts hidden and in this code only showPackageList reveals it; its tip
		// click goes to FlowQueryRefreshClickListener.
		errorItem = getNetworkErrorView();
		errorItem.setVisibility(View.GONE);
		errorItem.setOnTipClickListener(new FlowQueryRefreshClickListener(this));

		messageHandler = new FlowQueryMessageHandler(this);
		// Must be assigned before the loader below is constructed, because the loader receives the
		// field's value at that moment.
		packageCallback = new FlowQueryPackageLoadCallback(this);
		serviceCallback = new ServiceLoadCallback(this);
		timeText.setText("查询日期:");
		// Styling comes after every view lookup above because it dereferences those views.
		getStatusBarHeight();
		dimension = new Dimension();
		clickListener = new ServiceSwitchClickListener(this);
		rightClickListener = new NoOpClickListener(this);
		switchImg.setOnClickListener(new ServiceCancelClickListener(this));
		packageLoader = new PackageDataLoader(this, packageCallback);
		packageLoader.loadData(0);

		// Posted after loadData(0), so PackageRefreshRunnable's setRefreshing(true) runs once the
		// first load has been requested, CommonUtils.maxSize milliseconds later.
		pullRefreshScroll.postDelayed(new PackageRefreshRunnable(this), CommonUtils.maxSize);
	}
}
