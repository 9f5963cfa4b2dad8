/*
 * Shows a list of items loaded by GoodListRequest. onCreate styles the screen, takes the remaining
 * data amount from the shared dataPlan or a remainflow extra, and starts a request that fills a
 * fresh SettingsList through useCallback. getStatusBarHeight rebuilds the content area with one
 * FlowUseItemView per record, all sharing itemClickListener, and findTypeById looks a record up by
 * id. pendingLoads counts outstanding loads; onLoadFinished ends the pull-to-refresh once the
 * count reaches zero or below, and onDestroy cancels the request.
 */
package com.raldara.ms.ui.flow;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.SettingsList;
import com.raldara.ms.ui.request.GoodListRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Vector;

public class FlowQueryUseActivity extends BjBaseActivity {

	private float remainFlow;
	PullToRefreshScrollView pullRefreshScroll;
	WangLuoErrorItem errorItem;

	private SettingsList settingsList = null;
	LinearLayout contentLayout = null;

	private TextView titleText = null;
	SettingsList.SettingGroup settingGroup = null;

	RelativeLayout titleLayout2 = null;

	private ImageView titleImg = null;

	GoodListRequest goodListRequest = null;
	int pendingLoads = 0;
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subtitle = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle)) {
			setTitle("精彩用流量",false);
		} else {
			setTitle(subtitle,false);
		}

		View baseLayout = this.getLayoutInflater().inflate(R.layout.activity_flow_use, null);
		this.addContentView(baseLayout);

		pullRefreshScroll = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscroll1);

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) baseLayout.getLayoutParams();
		param.width = LinearLayout.LayoutParams.MATCH_PARENT;
		param.height = LinearLayout.LayoutParams.MATCH_PARENT;
		baseLayout.setLayoutParams(param);
		baseLayout.setBackgroundColor(ScreenDimens.colorLightGrey);
		int leftDimension = ScreenDimens.dimen12Scaled;
		int topDimension = ScreenDimens.dimen12Scaled;
		int rightDimension = ScreenDimens.dimen12Scaled;
		int bottomDimension = ScreenDimens.dimen12Scaled;
		// Padding is one dimen12Scaled unit left and right, twice that on top and three times at
		// the bottom; with a value of 12 that is 12, 24, 12, 36.
		baseLayout.setPadding(leftDimension, topDimension * 2, rightDimension, bottomDimension * 3);

		contentLayout = (LinearLayout) baseLayout.findViewById(R.id.flowusercontent);

		titleLayout2 = (RelativeLayout) baseLayout.findViewById(R.id.flowusetitlelayout);

		titleLayout2.setPadding(ScreenDimens.scaleToScreen(15), ScreenDimens.scaleToScreen(15), 0, ScreenDimens.scaleToScreen(15));
		titleLayout2.setBackgroundColor(ScreenDimens.colorBlueNav);
		titleImg = (ImageView) baseLayout.findViewById(R.id.flowusetitleimg);
		ScreenDimens.setViewSize(titleImg, ScreenDimens.scaleToScreen(50), ScreenDimens.scaleToScreen(50));
		titleText = (TextView) baseLayout.findViewById(R.id.flowusetitletext);
		titleText.setTextColor(ScreenDimens.colorWhiteHi);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
		if (this.rightLayout != null) {
			rightLayout.setVisibility(View.VISIBLE);
		}

		errorItem = getNetworkErrorView();
		errorItem.setVisibility(View.GONE);
		errorItem.setOnTipClickListener(new FlowQueryRetryClickListener(this));

		remainFlow = BjApplication.dataPlan.leftFlow;
		// The extra replaces the plan's leftFlow only when non-empty; a non-numeric value makes
		// parseFloat throw NumberFormatException.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("remainflow"))) {
			remainFlow = Float.parseFloat(getIntent().getStringExtra("remainflow"));
		}
		// Zero or negative remaining data shows a fixed slogan instead of an amount.
		if (remainFlow <= 0) {
			titleText.setText("手机上网,精彩由此开始");
		} else {
			titleText.setText("您本月还剩" + CommonUtils.formatSizeWithUnit(remainFlow) + CommonUtils.sizeUnit(remainFlow) + "流量,您可以:");
		}
		titleLayout2.setVisibility(View.GONE);

		pullRefreshScroll.setOnRefreshListener(new FlowQueryUsePullRefreshListener(this));

		// FlowQueryUseRunnable runs one second after creation.
		pullRefreshScroll.postDelayed(new FlowQueryUseRunnable(this), 1000);

		settingsList = new SettingsList();
		// useCallback is already set here even though it is declared further down, because field
		// initializers run at construction, before onCreate.
		goodListRequest = new GoodListRequest(this, useCallback, settingsList, remainFlow);
		goodListRequest.loadGoods(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	Handler handler = new FlowQueryUseHandler(this);

	/**
	 * Linear scan that returns the first record with that id, or null when none matches or records
	 * is empty.
	 */
	public SettingsList.SettingGroup findTypeById(int typeId) {
		SettingsList.SettingGroup settingGroup = null;
		for (SettingsList.SettingGroup rc : (Vector<SettingsList.SettingGroup>) this.settingsList.records) {
			if (rc.id == typeId) {
				settingGroup = rc;
				break;
			}
		}
		return settingGroup;
	}

	private HttpService.DataListener useCallback = new FlowQueryUseCallback(this);

	/**
	 * Clears the content first so each call shows exactly one view per current record.
	 */
	public void getStatusBarHeight() {
		this.contentLayout.removeAllViews();
		for (SettingsList.SettingGroup rc : (Vector<SettingsList.SettingGroup>) this.settingsList.records) {
			FlowUseItemView dynamicView = new FlowUseItemView(this, rc.name, rc.desc, rc.order, rc.icon, rc.id);
			dynamicView.setOnClickListener(itemClickListener);
			this.contentLayout.addView(dynamicView);
		}
	}

	/**
	 * Synchronized, so concurrent finishes decrement one at a time. Testing <= 0 still completes
	 * the refresh if finishes outnumber counted loads: with pendingLoads at 0, a finish drops it
	 * to -1 and completes.
	 */
	public synchronized void onLoadFinished() {
		--pendingLoads;
		if (pendingLoads <= 0)
			pullRefreshScroll.onRefreshComplete();
	}

	private View.OnClickListener itemClickListener = new FlowQueryItemClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets destroyed after super.onDestroy, then cancels the request that onCreate started.
		destroyed = true;
		goodListRequest.cancel();
	}
}
