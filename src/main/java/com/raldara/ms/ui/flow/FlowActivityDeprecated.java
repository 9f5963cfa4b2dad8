/*
 * Runs the "my data flow" screen: it shows the user's used, remaining and carried-over data
 * allowance, one row per allowance type, an add-package or next button, and an auto-scrolling
 * carousel of share items. onCreate inflates and binds the views, sizes them, builds the carousel,
 * registers a one-shot broadcast receiver, creates the request objects with their callbacks and
 * posts a delayed refresh. Each pull-to-refresh sets pendingLoads to the number of loads it
 * starts, and finishOneLoad counts them down until the refresh indicator is stopped. Loaded data
 * is read from static holders on BjApplication (flowData, packageData, shareData): showFlowData
 * copies the totals into float fields and renders them, and refreshAddButton picks a button by
 * whether a category-0 package group exists. The fields queryState and refreshMode decide whether
 * a refresh also fires the business query and which mode each request gets.
 */
package com.raldara.ms.ui.flow;

import static com.raldara.ms.ui.ScreenDimens.colorBlueAlt;
import static com.raldara.ms.ui.ScreenDimens.colorBlueSecondary;
import static com.raldara.ms.ui.ScreenDimens.colorDarkGrey;
import static com.raldara.ms.ui.ScreenDimens.dimen18;
import static com.raldara.ms.ui.ScreenDimens.dimen22b;
import static com.raldara.ms.ui.ScreenDimens.dimen24b;
import static com.raldara.ms.ui.ScreenDimens.dimen30;
import static com.raldara.ms.ui.ScreenDimens.scaleTable;
import static com.raldara.ms.ui.ScreenDimens.scaleToScreen;
import static com.raldara.ms.ui.ScreenDimens.setViewSize;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.BillDetail.BillRecord;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.ClassifyDataLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.QueryTabRequest;
import com.raldara.ms.ui.request.SearchBusinessRequest;
import com.raldara.ms.ui.request.StatusService;
import com.raldara.ms.ui.service.MyBizProcActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.AutoScrollViewPager;
import com.raldara.ms.ui.view.ImageLoopAdapter;
import com.raldara.ms.ui.view.MyWaterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Activity behind the flow screen, and the pull-to-refresh listener of its scroll view, so
 * onRefresh below is called on each pull.
 */
public class FlowActivityDeprecated extends BjBaseActivity implements
		PullToRefreshBase.OnRefreshListener {

	PullToRefreshScrollView refreshScrollView;
	String logTag = "FlowActivity";

	private LinearLayout topLayout, topLayoutSecond, lastMonthBalanceTopLayout;
	private RelativeLayout btnLayout = null, topLayout2, topLayout3;
	private ImageView useFlowIcon, useFlowArrow, taocanArrow, taocanIcon;
	private TextView useFlowText, benyueUseText, benyueUseValue,
			taocanDetailText, taocanTotalText, taocanValue, lastMonthBalanceLabel,
			benyueTaocanLabel, plusText, equalsText, totalLabel, dividerY2;
	private View divider2, divider3, divider4, divider5, divider6, dividerY1,
			divider7, divider8, divider9, divider10;
	private RelativeLayout domesticCommonLayout, localCommonLayout,
			local4gLayout, localFreeLayout, taocanTotalPercentLayout, benyueLayout,
			lastMonthBalanceLayout, benyueTaocanLayout, totalValueLayout;
	private TextView taocanTotalPercentValue, taocanTotalPercentUnit,
			benyueValue, benyueValueUnit, totalValue, totalValueUnit,
			lastMonthBalanceValue, lastMonthBalanceUnit, benyueTaocanValue,
			benyueTaocanValueUnit;
	private TextView domesticCommonText, domesticCommonValue, localCommonText,
			localCommonValue, local4gText, local4gValue, localFreeText,
			localFreeValue, benyueTaocanTitle;
	private ImageView domesticCommonIcon, localCommonIcon, local4gIcon,
			localFreeIcon, domesticCommonArrow, localCommonArrow, local4gArrow,
			localFreeArrow;
	private TextView domesticCommonText2, localCommonText2, local4gText2,
			localFreeText2;
	private TextView queryTimeText = null;
	private ImageView useFlowBtn = null, analyseFlowBtn = null,
			flowAddBtn = null, flowNextBtn = null;
	private TextView flowAddText = null, flowAddText2 = null,
			flowAddText3 = null, flowAddText4 = null, dividerSpace;
	private Button questionButton;

	private HttpService.DataListener flowCallback = null, balanceCallback = null,
			statusCallback = null;
	/**
	 * Assigned in initListeners to a FlowDeprecatedHandler built around this activity.
	 */
	Handler handler = null;

	/**
	 * Display figures copied from BjApplication.flowData in showFlowData; flowTotal starts at 100
	 * and the others at 0 until the first load arrives.
	 */
	private float flowTotal = 100, flowRemain = 0, lastMonthRemain = 0.0f,
			lastMonthTotal = 0;
	/**
	 * Set in showFlowData as flowTotal minus flowRemain and shown as the used figure by
	 * updateMonthlyRemain.
	 */
	float usedFlow = 0;

	private ImageView flowIcon = null, flowArrow = null;
	private View flowDivider = null;

	private ClassifyDataLoader taocanRequest = null;
	private QueryTabRequest balanceRequest = null;
	private StatusService statusRequest = null;

	/**
	 * pendingLoads counts the loads still outstanding from the current refresh; finishOneLoad
	 * stops the refresh indicator once it reaches zero. pageIndex is reset to 0 before each
	 * balance query.
	 */
	int pendingLoads = 0, pageIndex = 0;

	private RelativeLayout contentLayout18 = null;
	private AutoScrollViewPager shareViewPager = null;
	private MyWaterView waterView = null;
	/**
	 * True once showFlowData has rendered values, and false again after clearFlowValues puts
	 * placeholders back.
	 */
	boolean dataLoaded = false;
	private HttpService.DataListener shareCallback = null;

	private PullToRefreshBase.d refreshListener = new SuperclassReloadListener(this);

	/**
	 * When true, the next recommend broadcast runs a fresh balance query; onCreate and onRefresh
	 * set it to false.
	 */
	boolean needReloadOnReceive = false;

	private BjMainActivity.StateListener mainListener = null;

	private View.OnClickListener clickListener5 = null;
	RecommendReceiver recommendReceiver = null;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions;

	/**
	 * Business query issued from onRefresh, onResume and share clicks, each time guarded by
	 * queryState.
	 */
	private SearchBusinessRequest flowQueryTask = null;
	/**
	 * Holds the inflated carousel page views; reloadShareItems refills it and setupAdapter hands
	 * it to a new ImageLoopAdapter.
	 */
	private List shareItems = null;
	/**
	 * Stays 0 until the first onResume, which always fires the business query.
	 */
	private int resumeCount = 0;
	/**
	 * 0 means the business query may be started; each start sets it to 1, so later refreshes and
	 * clicks in this file do not start it again while it stays 1.
	 */
	int queryState = 0;

	Activity activity = null;
	/**
	 * Mode passed to the loaders: 0 on the first refresh, then 1 for every later one, because
	 * onRefresh sets it to 1 after using it.
	 */
	private int refreshMode = 0;
	/**
	 * When true, onRefresh only reloads the balance and expects one load instead of two.
	 */
	boolean hasCache = false;

	/**
	 * Receives the recommend broadcast registered in onCreate. It reloads the balance at most once
	 * and then unregisters itself, so only the first broadcast after onCreate has any effect.
	 */
	class RecommendReceiver extends BroadcastReceiver {
		private RecommendReceiver() {
		}

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			try {
				// Clears the flag first, so a second delivery could not query again even before
				// the unregister below takes effect.
				if (needReloadOnReceive) {
					needReloadOnReceive = false;
					pageIndex = 0;
					balanceRequest.queryWithOs(0);
				}

				// Unregisters whether or not a reload ran. That is why onDestroy wraps its own
				// unregister call in a separate try, since it may be the second call for the same
				// receiver.
				unregisterReceiver(recommendReceiver);

			} catch (Exception localException) {
			}

		}
	}

	/**
	 * Looks up every view of the flowmain layout and stores it in the fields. It must run before
	 * getStatusBarHeight, reloadShareItems and bindClickListeners, which all dereference these
	 * fields. The casts assume each id names a view of that class, and the margin edits assume the
	 * parent is a RelativeLayout.
	 */
	public void bindViews(View view) {
		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.flowpull_refresh_scrollview);
		// Registers this activity and the superclass reload listener with the pull-to-refresh
		// view.
		refreshScrollView.a(this);
		refreshScrollView.a(refreshListener);

		topLayout = (LinearLayout) view.findViewById(R.id.toplayout);
		topLayoutSecond = (LinearLayout) view.findViewById(R.id.toplayout_1);
		lastMonthBalanceTopLayout = (LinearLayout) view
				.findViewById(R.id.shangyuejieyutoplayout);
		topLayout2 = (RelativeLayout) view.findViewById(R.id.toplayout_2);
		topLayout3 = (RelativeLayout) view.findViewById(R.id.toplayout_3);
		divider7 = (TextView) view.findViewById(R.id.divlinex7);
		divider2 = (View) view.findViewById(R.id.divlinex2);
		divider3 = (View) view.findViewById(R.id.divlinex3);
		divider4 = (View) view.findViewById(R.id.divlinex4);
		divider5 = (View) view.findViewById(R.id.divlinex5);
		divider6 = (View) view.findViewById(R.id.divlinex6);
		dividerY1 = (View) view.findViewById(R.id.divliney1);
		divider8 = (TextView) view.findViewById(R.id.divlinex8);
		divider9 = (TextView) view.findViewById(R.id.divlinex9);
		divider10 = (TextView) view.findViewById(R.id.divlinex10);
		dividerSpace = (TextView) view.findViewById(R.id.divlinexspace);

		benyueTaocanTitle = (TextView) view.findViewById(R.id.benyuetaocantitle);
		questionButton = (Button) view.findViewById(R.id.bt_question_mark);
		taocanTotalPercentLayout= (RelativeLayout) view.findViewById(R.id.taocantotalbfblayout);
		benyueLayout = (RelativeLayout) view.findViewById(R.id.benyuelayout);
		lastMonthBalanceLayout= (RelativeLayout) view.findViewById(R.id.shangyuejieyuvaluelayout);
		benyueTaocanLayout=(RelativeLayout) view.findViewById(R.id.benyuetaocanvaluelayout);
		totalValueLayout=(RelativeLayout) view.findViewById(R.id.totalvaluelayout);
		// Gives the three value blocks the same scaled top margin of 10 units.
		LayoutParams params = (LayoutParams) lastMonthBalanceLayout.getLayoutParams();
		params.setMargins(0, scaleToScreen(10),0,0);
		lastMonthBalanceLayout.setLayoutParams(params);
		
		params = (LayoutParams) benyueTaocanLayout.getLayoutParams();
		params.setMargins(0, scaleToScreen(10),0,0);
		benyueTaocanLayout.setLayoutParams(params);
		
		params = (LayoutParams) totalValueLayout.getLayoutParams();
		params.setMargins(0, scaleToScreen(10),0,0);
		totalValueLayout.setLayoutParams(params);
		
		taocanTotalPercentValue = (TextView) view
				.findViewById(R.id.taocantotalbfbvalue);
		taocanTotalPercentUnit = (TextView) view
				.findViewById(R.id.taocantotalbfbvalueunit);
		benyueValue = (TextView) view.findViewById(R.id.benyuevalue);
		benyueValueUnit = (TextView) view
				.findViewById(R.id.benyuevalueunit);
		totalValue = (TextView) view.findViewById(R.id.totalvalue);
		totalValueUnit = (TextView) view.findViewById(R.id.totalvalueunit);
		lastMonthBalanceValue = (TextView) view
				.findViewById(R.id.shangyuejieyuvalue);
		lastMonthBalanceUnit = (TextView) view
				.findViewById(R.id.shangyuejieyuvalueunit);
		benyueTaocanValue = (TextView) view
				.findViewById(R.id.benyuetaocanvalue);
		benyueTaocanValueUnit = (TextView) view
				.findViewById(R.id.benyuetaocanvalueunit);

		dividerY2 = (TextView) view.findViewById(R.id.divliney2);
		totalLabel = (TextView) view.findViewById(R.id.totalText);
		lastMonthBalanceLabel = (TextView) view
				.findViewById(R.id.shangyuejieyutext);
		benyueTaocanLabel = (TextView) view
				.findViewById(R.id.benyuetancantext);

		plusText = (TextView) view.findViewById(R.id.plus_Text);
		equalsText = (TextView) view.findViewById(R.id.equals_Text);

		useFlowIcon = (ImageView) view
				.findViewById(R.id.myflowuseflowdetailimg);
		useFlowArrow = (ImageView) view
				.findViewById(R.id.myflowuseflowdetailarrow);
		taocanIcon = (ImageView) view
				.findViewById(R.id.myflowtaocandetailimg);
		taocanArrow = (ImageView) view
				.findViewById(R.id.myflowtaocandetailarrow);

		useFlowText = (TextView) view
				.findViewById(R.id.myflowuseflowdetailtext);
		benyueUseText = (TextView) view
				.findViewById(R.id.myflowbenyuusetext);
		benyueUseValue = (TextView) view
				.findViewById(R.id.myflowbenyuusevalue);
		taocanDetailText = (TextView) view
				.findViewById(R.id.myflowtaocandetailtext);
		taocanTotalText = (TextView) view
				.findViewById(R.id.myflowtaocantotaltext);
		taocanValue = (TextView) view.findViewById(R.id.myflowtaocanvalue);

		domesticCommonLayout = (RelativeLayout) view
				.findViewById(R.id.guoneitongyong);
		localCommonLayout = (RelativeLayout) view
				.findViewById(R.id.benditongyong);
		local4gLayout = (RelativeLayout) view.findViewById(R.id.bendi4g);
		localFreeLayout = (RelativeLayout) view.findViewById(R.id.bendifree);
		domesticCommonText = (TextView) view
				.findViewById(R.id.guoneitongyongtext);
		domesticCommonValue = (TextView) view
				.findViewById(R.id.guoneitongyongvalue);
		localCommonText = (TextView) view.findViewById(R.id.benditongyongtext);
		localCommonValue = (TextView) view
				.findViewById(R.id.benditongyongvalue);
		local4gText = (TextView) view.findViewById(R.id.bendi4gtext);
		local4gValue = (TextView) view.findViewById(R.id.bendi4gvalue);
		localFreeText = (TextView) view.findViewById(R.id.bendifreetext);
		localFreeValue = (TextView) view.findViewById(R.id.bendifreevalue);
		domesticCommonArrow = (ImageView) view
				.findViewById(R.id.guoneitongyongarrow);
		localCommonArrow = (ImageView) view
				.findViewById(R.id.benditongyongarrow);
		local4gArrow = (ImageView) view.findViewById(R.id.bendi4garrow);
		localFreeArrow = (ImageView) view.findViewById(R.id.bendifreearrow);

		domesticCommonIcon = (ImageView) view
				.findViewById(R.id.guoneitongyongimg);
		localCommonIcon = (ImageView) view.findViewById(R.id.benditongyongimg);
		local4gIcon = (ImageView) view.findViewById(R.id.bendi4gimg);
		localFreeIcon = (ImageView) view.findViewById(R.id.bendifreeimg);
		domesticCommonText2 = (TextView) view
				.findViewById(R.id.guoneitongyongtext2);
		localCommonText2 = (TextView) view
				.findViewById(R.id.benditongyongtext2);
		local4gText2 = (TextView) view.findViewById(R.id.bendi4gtext2);
		localFreeText2 = (TextView) view.findViewById(R.id.bendifreetext2);

		btnLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout3btn);
		useFlowBtn = (ImageView) view.findViewById(R.id.useflowbtn);
		analyseFlowBtn = (ImageView) view.findViewById(R.id.analyseflowbtn);
		flowAddBtn = (ImageView) view.findViewById(R.id.flowbtnadd);
		flowNextBtn = (ImageView) view.findViewById(R.id.flowbtnext);
		flowAddText = (TextView) view.findViewById(R.id.flowbtnaddtext);
		flowAddText2 = (TextView) view.findViewById(R.id.flowbtnaddtext2);
		flowAddText3 = (TextView) view.findViewById(R.id.flowbtnaddtext3);
		flowAddText4 = (TextView) view.findViewById(R.id.flowbtnaddtext4);
		
		queryTimeText = (TextView) view.findViewById(R.id.flowquerydatetime);

		shareViewPager = (AutoScrollViewPager) view
				.findViewById(R.id.shareflowbtn);

		domesticCommonIcon = (ImageView) view
				.findViewById(R.id.guoneitongyongimg);
		localCommonIcon = (ImageView) view.findViewById(R.id.benditongyongimg);
		local4gIcon = (ImageView) view.findViewById(R.id.bendi4gimg);
		localFreeIcon = (ImageView) view.findViewById(R.id.bendifreeimg);
		domesticCommonText2 = (TextView) view
				.findViewById(R.id.guoneitongyongtext2);
		localCommonText2 = (TextView) view
				.findViewById(R.id.benditongyongtext2);
		local4gText2 = (TextView) view.findViewById(R.id.bendi4gtext2);
		localFreeText2 = (TextView) view.findViewById(R.id.bendifreetext2);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = (new Date()).toLocaleString();

		// Restarts paging and cancels any reload still waiting on the recommend broadcast, because
		// this refresh already queries the balance.
		pageIndex = 0;
		needReloadOnReceive = false;
		if (!hasCache) {
			pendingLoads = 2;
			taocanRequest.loadData(refreshMode);

			// The guard keeps a business query from starting twice; setting queryState to 1 blocks
			// the next refresh from repeating it.
			if (queryState == 0) {
				flowQueryTask.requestBusiness(refreshMode);
				queryState = 1;
			}
		} else {
			pendingLoads = 1;
		}

		balanceRequest.queryWithOs(refreshMode);
		// The first refresh after onCreate runs with mode 0, and every later one runs with mode 1.
		refreshMode = 1;
	}

	/**
	 * One listener is shared by the four allowance rows. It maps each row id to the type flag "1"
	 * to "4", the same type numbers refreshFlowSections uses for those rows, and ignores any other
	 * id.
	 */
	class QueryTypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.guoneitongyong:
				openQueryType("1");
				break;

			case R.id.benditongyong:
				openQueryType("2");
				break;

			case R.id.bendi4g:
				openQueryType("3");
				break;

			case R.id.bendifree:
				openQueryType("4");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Opens FlowQueryTypeFragment through an Intent, with the row's type under the "flag" extra,
	 * from the activity field set in onCreate.
	 */
	public void openQueryType(String type) {
		Intent intent = new Intent(activity, FlowQueryTypeFragment.class);
		intent.putExtra("flag", type);
		activity.startActivity(intent);
	}

	// 分享项点击响应
	private void handleShareItemClick(View view) {
		BillRecord record = (BillRecord) view.getTag();

		// 分享流量项
		if (record.id.equals("111001001744")) {
			// This id is the one the fallback share page built in reloadShareItems carries, so
			// that page leads to the family status query.
			queryFamilyStatus();
		} else {
			// Looks up a stored value under the SearchBusinessService URL key. When that value is
			// null or empty, the business query is started instead of opening the product, but
			// only if queryState is still 0.
			String cookie1 = org.b.a.a.a(activity).a(
					BjApplication.serverConfig.baseUrl + "SearchBusinessService");
			if (cookie1 == null || cookie1.equals("")) {
				if (queryState == 0) {
					flowQueryTask.requestBusiness(1);
					queryState = 1;
				}
			} else {
				// Copies the tapped record into the shared AppState.current before
				// MyBizProcActivity starts, so the new screen can read the product from there.
				AppState.current.extra = "";
				AppState.current.productName = record.name;
				AppState.current.productId = record.id;
				AppState.current.productDate = record.date;
				AppState.current.productAmount = record.amount;
				AppState.current.productDuration = record.duration;
				Intent intent1 = new Intent(activity, MyBizProcActivity.class);
				activity.startActivity(intent1);
			}
		}

		// Builds the event tag sent with code20222: "1|" plus the date for id "1000", otherwise
		// "2|" plus the id. For example, id "2001" gives "2|2001".
		String eventId = "";
		if (record.id.equals("1000")) {
			eventId = "1|" + record.date;
		} else {
			eventId = "2|" + record.id;
		}
		BjApplication.sendMessage(ProductCodes.code20222, eventId);
	}

	/**
	 * Rebuilds the carousel pages from BjApplication.shareData. Callers then need setupAdapter and
	 * restartAutoScroll, as onCreate does, because the pager is stopped here and the list is
	 * cleared in place. Mode 0 also fires a SearchBusinessRequest that has no listener.
	 */
	final void reloadShareItems(int mode) {
		shareViewPager.stopAutoScroll();

		shareItems.clear();

		if (mode == 0) {
			new SearchBusinessRequest(activity, null).requestBusiness(0);
		}

		BillRecord share = null;
		View view = null;
		ImageView image = null;
		TextView index = null;
		// A state of 0 means the shared item list is used, one page per item. Any other state
		// yields the single fallback share page below.
		if (BjApplication.shareData.state == 0) {

			// Each item is copied field by field into a new BillRecord, and the page view is
			// tagged with that copy rather than the element of the shared Vector.
			for (BillRecord temp : (Vector<BillRecord>) BjApplication.shareData.items) {
				share = new BillRecord();
				share.id = temp.id;
				share.name = temp.name;
				share.sequence = temp.sequence;
				share.duration = temp.duration;
				share.amount = temp.amount;
				share.place = temp.place;
				share.remark = temp.remark;
				share.date = temp.date;

				view = activity.getLayoutInflater().inflate(
						R.layout.autoviewpager_item, null, false);
				image = (ImageView) view.findViewById(R.id.imageitem);
				index = (TextView) view.findViewById(R.id.textitem);
				imageLoader.displayImage(share.place, image, displayOptions);
				index.setText(share.name);

				index.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen24b);
				index.setTextColor(Color.rgb(51, 51, 51));
				// This cast requires the text view's parent in autoviewpager_item to be a
				// RelativeLayout; otherwise it throws ClassCastException.
				LayoutParams params = (LayoutParams) index.getLayoutParams();
				params.bottomMargin = scaleToScreen(14);
				index.setLayoutParams(params);

				view.setTag(share);

				view.setOnClickListener(new DeprecatedClickListener(this));

				shareItems.add(view);
			}
		} else {

			// The fallback page uses a local drawable instead of a loaded image, and it gets
			// DeprecatedRefreshClickListener instead of the item click listener.
			share = new BillRecord();
			share.id = "111001001744";
			share.name = "分享流量";
			share.place = "";
			share.remark = "";
			view = activity.getLayoutInflater().inflate(
					R.layout.autoviewpager_item, null, false);
			image = (ImageView) view.findViewById(R.id.imageitem);
			index = (TextView) view.findViewById(R.id.textitem);
			image.setImageResource(R.drawable.autoshare);
			index.setText(share.name);

			index.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen24b);
			index.setTextColor(Color.rgb(51, 51, 51));
			LayoutParams params = (LayoutParams) index.getLayoutParams();
			params.bottomMargin = scaleToScreen(14);
			index.setLayoutParams(params);

			view.setTag(share);
			view.setOnClickListener(new DeprecatedRefreshClickListener(this));

			shareItems.add(view);
		}
	}

	/**
	 * Creates the callbacks for the package list, balance, status and share product requests, plus
	 * the handler. onCreate calls this before it constructs the request objects, which take these
	 * fields as their listeners; calling it later would leave those objects holding null.
	 */
	private void initListeners() {
		// 获取套餐列表回调
		flowCallback = new FlowDeprecatedStatusListener(this);

		// 获取余额回调
		balanceCallback = new FlowDeprecatedFetchListener(this);

		// 查询状态回调
		statusCallback = new FlowDeprecatedQueryListener(this);

		// 获取分享产品功能列表回调
		shareCallback = new FlowDeprecatedSyncListener(this);

		// 总处理回调
		handler = new FlowDeprecatedHandler(this);
	}

	/**
	 * Each call wraps the current shareItems list in a new adapter, so it has to follow
	 * reloadShareItems for new pages to show.
	 */
	final void setupAdapter() {
		ImageLoopAdapter loop = new ImageLoopAdapter(activity, shareItems);
		shareViewPager.setAdapter(loop);
		loop.notifyDataSetChanged();
	}

	/**
	 * Stopping before starting restarts the scroll whether or not it was already running.
	 */
	final void restartAutoScroll() {
		shareViewPager.stopAutoScroll();
		shareViewPager.startAutoScroll();
	}

	/**
	 * Reads the stored value for the QueryFamilyStatusService key, resets the expected load count
	 * to one, posts the delayed refresh and requests the family status in mode 0.
	 */
	private void queryFamilyStatus() {

		String cookieKey = BjApplication.serverConfig.baseUrl
				+ "QueryFamilyStatusService";
		org.b.a.a.a(activity).a(cookieKey);

		pendingLoads = 1;
		postDelayedRefresh("正在获取数据");

		statusRequest.requestStatus(0);
	}

	/**
	 * Called by finishOneLoad once no loads are outstanding.
	 */
	private void stopRefreshing() {
		refreshScrollView.l();
	}

	/**
	 * Linear search of BjApplication.flowData.items for the first plan item whose type matches. It
	 * returns null when none does; the list itself must not be null.
	 */
	public DataPlan.PlanItem findFlowItem(int type) {
		DataPlan.PlanItem result = null;
		for (int i = 0; i < BjApplication.flowData.items.size(); i++) {
			if (((DataPlan.PlanItem) BjApplication.flowData.items.get(i)).type == type) {
				result = (DataPlan.PlanItem) BjApplication.flowData.items.get(i);
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first non-null package group with the given category, or null. Null entries in
	 * the group list are skipped rather than dereferenced.
	 */
	public FlowQueryResult.FlowQueryItem findPackageGroup(int code) {
		FlowQueryResult.FlowQueryItem result = null;
		for (int i = 0; i < BjApplication.packageData.groups.size(); i++) {
			if (BjApplication.packageData.groups.get(i) != null
					&& ((FlowQueryResult.FlowQueryItem) BjApplication.packageData.groups
					.get(i)).category == code) {
				result = (FlowQueryResult.FlowQueryItem) BjApplication.packageData.groups
						.get(i);
				break;
			}
		}
		return result;
	}

	/**
	 * Applies the ScreenDimens sizes, margins, paddings, text sizes and colours to the views bound
	 * in bindViews, so it must run after bindViews. Each RelativeLayout.LayoutParams cast assumes
	 * the view sits in a RelativeLayout.
	 */
	public void getStatusBarHeight() {
		LayoutParams params;
		setViewSize(queryTimeText, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[50]);
		setViewSize(benyueTaocanTitle, ViewGroup.LayoutParams.WRAP_CONTENT,
				scaleTable[60]);
		
		setViewSize(questionButton, scaleTable[30], scaleTable[30]);
		// The params are fetched after setViewSize, so the margin edit applies to the params the
		// view holds at that point.
		params = (LayoutParams) questionButton.getLayoutParams();
		params.setMargins(scaleToScreen(10), scaleToScreen(10), 0, 0);
		questionButton.setLayoutParams(params);
		
		setViewSize(divider7, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider2, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider3, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider4, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider5, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider6, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(dividerY1, scaleTable[2],
				ViewGroup.LayoutParams.MATCH_PARENT);
		setViewSize(divider8, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider9, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(divider10, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[2]);
		setViewSize(dividerSpace, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[15]);
		setViewSize(topLayoutSecond, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[150]);
		setViewSize(lastMonthBalanceTopLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[150]);
		// dividerY1 is the one view here placed in a LinearLayout, so its params are cast to the
		// LinearLayout type.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) dividerY1
				.getLayoutParams();
		linearParams.setMargins(0, scaleToScreen(20), 0, scaleToScreen(20));
		dividerY1.setLayoutParams(linearParams);

		benyueTaocanTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(30));
		benyueTaocanTitle.setTextColor(colorDarkGrey);
		
		taocanTotalPercentValue.setTextColor(colorBlueAlt);
		benyueValue.setTextColor(colorBlueAlt);
		
		taocanTotalPercentValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(80));
		benyueValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(80));
		benyueValueUnit.setTextColor(colorBlueAlt);
		benyueValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(40));
		taocanTotalPercentUnit.setTextColor(colorBlueAlt);
		taocanTotalPercentUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(40));
		totalValue.setTextColor(colorBlueAlt);
		totalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(60));
		totalValueUnit.setTextColor(colorBlueAlt);
		totalValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(35));
		lastMonthBalanceValue.setTextColor(colorBlueAlt);
		lastMonthBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(60));
		lastMonthBalanceUnit.setTextColor(colorBlueAlt);
		lastMonthBalanceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(35));
		benyueTaocanValue.setTextColor(colorBlueAlt);
		benyueTaocanValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(60));
		benyueTaocanValueUnit.setTextColor(colorBlueAlt);
		benyueTaocanValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(35));
		
		params = (LayoutParams) totalValueUnit.getLayoutParams();
		params.setMargins(0, 0, 0, scaleToScreen(5));
		totalValueUnit.setLayoutParams(params);
		
		params = (LayoutParams) lastMonthBalanceUnit.getLayoutParams();
		params.setMargins(0, 0, 0, scaleToScreen(5));
		lastMonthBalanceUnit.setLayoutParams(params);
		
		params = (LayoutParams) benyueTaocanValueUnit.getLayoutParams();
		params.setMargins(0, 0, 0, scaleToScreen(5));
		benyueTaocanValueUnit.setLayoutParams(params);
		
		totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(30));
		lastMonthBalanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(30));
		benyueTaocanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(30));
		equalsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(30));
		plusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToScreen(30));
		
		// Both unit labels get the same small left gap and a raised bottom margin next to their
		// large value text.
		LayoutParams lp =  (LayoutParams) taocanTotalPercentUnit.getLayoutParams();
		lp.leftMargin =scaleToScreen(3);
		lp.bottomMargin = scaleToScreen(10);
		taocanTotalPercentUnit.setLayoutParams(lp);
		
		lp =  (LayoutParams) benyueValueUnit.getLayoutParams();
		lp.leftMargin =scaleToScreen(3);
		lp.bottomMargin = scaleToScreen(10);
		benyueValueUnit.setLayoutParams(lp);

		setViewSize(topLayout2, ViewGroup.LayoutParams.MATCH_PARENT, scaleTable[95]);
		setViewSize(topLayout3, ViewGroup.LayoutParams.MATCH_PARENT, scaleTable[95]);

		topLayout2.setPadding(scaleToScreen(32), 0, scaleToScreen(32), 0);
		topLayout3.setPadding(scaleToScreen(32), 0, scaleToScreen(32), 0);

		setViewSize(useFlowIcon, scaleToScreen(42), scaleToScreen(42));
		setViewSize(taocanIcon, scaleToScreen(42), scaleToScreen(42));

		useFlowText.setTextColor(colorDarkGrey);
		useFlowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		params = (LayoutParams) useFlowText.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		useFlowText.setLayoutParams(params);
		taocanDetailText.setTextColor(colorDarkGrey);
		taocanDetailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		params = (LayoutParams) taocanDetailText.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		taocanDetailText.setLayoutParams(params);

		benyueUseText.setTextColor(colorDarkGrey);
		benyueUseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);

		taocanTotalText.setTextColor(colorDarkGrey);
		taocanTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);

		benyueUseValue.setTextColor(colorDarkGrey);
		benyueUseValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);

		taocanValue.setTextColor(colorDarkGrey);
		taocanValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);

		setViewSize(useFlowArrow, scaleTable[20], scaleTable[20]);
		setViewSize(taocanArrow, scaleTable[20], scaleTable[20]);

		setViewSize(domesticCommonLayout,
				ViewGroup.LayoutParams.MATCH_PARENT, scaleTable[95]);
		setViewSize(localCommonLayout,
				ViewGroup.LayoutParams.MATCH_PARENT, scaleTable[95]);
		setViewSize(local4gLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[95]);
		setViewSize(localFreeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				scaleTable[95]);
		domesticCommonLayout.setPadding(scaleToScreen(32), 0,
				scaleToScreen(32), 0);
		localCommonLayout.setPadding(scaleToScreen(32), 0, scaleToScreen(32),
				0);
		local4gLayout.setPadding(scaleToScreen(32), 0, scaleToScreen(32), 0);
		localFreeLayout.setPadding(scaleToScreen(32), 0, scaleToScreen(32), 0);

		domesticCommonLayout.setBackgroundColor(Color.WHITE);
		localCommonLayout.setBackgroundColor(Color.WHITE);
		local4gLayout.setBackgroundColor(Color.WHITE);
		localFreeLayout.setBackgroundColor(Color.WHITE);

		domesticCommonText.setTextColor(colorDarkGrey);
		domesticCommonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		
		domesticCommonValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		
		localCommonText.setTextColor(colorDarkGrey);
		localCommonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		localCommonValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		local4gText.setTextColor(colorDarkGrey);
		local4gText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		local4gValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		
		localFreeText.setTextColor(colorDarkGrey);
		localFreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		localFreeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);

		params = (LayoutParams) domesticCommonText.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		domesticCommonText.setLayoutParams(params);
		params = (LayoutParams) localCommonText.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		localCommonText.setLayoutParams(params);
		params = (LayoutParams) local4gText.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		local4gText.setLayoutParams(params);
		params = (LayoutParams) localFreeText.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		localFreeText.setLayoutParams(params);

		setViewSize(domesticCommonArrow, scaleTable[20], scaleTable[20]);
		setViewSize(localCommonArrow, scaleTable[20], scaleTable[20]);
		setViewSize(local4gArrow, scaleTable[20], scaleTable[20]);
		setViewSize(localFreeArrow, scaleTable[20], scaleTable[20]);

		domesticCommonValue.setTextColor(Color.parseColor("#ff76b1"));
		localCommonValue.setTextColor(Color.parseColor("#ff76b1"));
		local4gValue.setTextColor(Color.parseColor("#ff76b1"));
		localFreeValue.setTextColor(Color.parseColor("#ff76b1"));

		// These margins are set again to scaleToScreen(170) further down, and that later value is
		// the one that stays in effect.
		params = (LayoutParams) domesticCommonValue.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		domesticCommonValue.setLayoutParams(params);
		params = (LayoutParams) localCommonValue.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		localCommonValue.setLayoutParams(params);
		params = (LayoutParams) local4gValue.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		local4gValue.setLayoutParams(params);
		params = (LayoutParams) localFreeValue.getLayoutParams();
		params.leftMargin = scaleToScreen(20);
		localFreeValue.setLayoutParams(params);

		setViewSize(domesticCommonIcon, scaleToScreen(42),
				scaleToScreen(42));
		setViewSize(local4gIcon, scaleToScreen(42),
				scaleToScreen(42));
		setViewSize(localFreeIcon, scaleToScreen(42),
				scaleToScreen(42));
		setViewSize(localCommonIcon, scaleToScreen(42),
				scaleToScreen(42));
		domesticCommonText2.setTextColor(colorDarkGrey);
		domesticCommonText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		localCommonText2.setTextColor(colorDarkGrey);
		localCommonText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		local4gText2.setTextColor(colorDarkGrey);
		local4gText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		localFreeText2.setTextColor(colorDarkGrey);
		localFreeText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);

		params = (LayoutParams) taocanValue.getLayoutParams();
		params.leftMargin = scaleToScreen(170);
		taocanValue.setLayoutParams(params);

		params = (LayoutParams) benyueUseValue.getLayoutParams();
		params.leftMargin = scaleToScreen(170);
		benyueUseValue.setLayoutParams(params);

		params = (LayoutParams) domesticCommonValue.getLayoutParams();
		params.leftMargin = scaleToScreen(170);
		domesticCommonValue.setLayoutParams(params);

		params = (LayoutParams) localCommonValue.getLayoutParams();
		params.leftMargin = scaleToScreen(170);
		localCommonValue.setLayoutParams(params);

		params = (LayoutParams) local4gValue.getLayoutParams();
		params.leftMargin = scaleToScreen(170);
		local4gValue.setLayoutParams(params);

		params = (LayoutParams) localFreeValue.getLayoutParams();
		params.leftMargin = scaleToScreen(170);
		localFreeValue.setLayoutParams(params);

		params = (LayoutParams) btnLayout.getLayoutParams();
		params.topMargin = scaleToScreen(15);
		btnLayout.setLayoutParams(params);

		setViewSize(useFlowBtn, scaleToScreen(172), scaleToScreen(166));
		setViewSize(analyseFlowBtn, scaleToScreen(172), scaleToScreen(166));
		setViewSize(flowNextBtn, scaleToScreen(172), scaleToScreen(166));
		setViewSize(flowAddBtn, scaleToScreen(172), scaleToScreen(166));
		// The share pager gets the same size as the three button images, so it fills the fourth
		// slot of the button row.
		setViewSize(shareViewPager, scaleToScreen(172), scaleToScreen(166));

		params = (LayoutParams) analyseFlowBtn.getLayoutParams();
		params.rightMargin = scaleToScreen(2);
		analyseFlowBtn.setLayoutParams(params);

		params = (LayoutParams) flowNextBtn.getLayoutParams();
		params.leftMargin = scaleToScreen(2);
		flowNextBtn.setLayoutParams(params);

		params = (LayoutParams) flowAddBtn.getLayoutParams();
		params.leftMargin = scaleToScreen(2);
		flowAddBtn.setLayoutParams(params);

		// Places the pager one button width plus two gaps from the left. With an identity scale
		// that is 2 * 2 + 172 = 176 pixels.
		params = (LayoutParams) shareViewPager.getLayoutParams();
		params.leftMargin = scaleToScreen(2) * 2 + scaleToScreen(172);
		shareViewPager.setLayoutParams(params);

		flowAddText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		flowAddText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen30);
		flowAddText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen18);
		flowAddText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen18);

		params = (LayoutParams) flowAddText.getLayoutParams();
		params.topMargin = scaleToScreen(5);
		flowAddText.setLayoutParams(params);
		params = (LayoutParams) flowAddText2.getLayoutParams();
		params.topMargin = scaleToScreen(40);
		flowAddText2.setLayoutParams(params);
		params = (LayoutParams) flowAddText3.getLayoutParams();
		params.topMargin = scaleToScreen(95);
		flowAddText3.setLayoutParams(params);
		params = (LayoutParams) flowAddText4.getLayoutParams();
		params.topMargin = scaleToScreen(122);
		flowAddText4.setLayoutParams(params);
		
		queryTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen22b);
		queryTimeText.setTextColor(Color.parseColor("#999999"));
	}

	/**
	 * With a category-0 package group, the add-package widgets are shown and the next button is
	 * hidden; otherwise the reverse.
	 */
	public void refreshAddButton() {
		// 有包月套餐时，显示加油包或可选包
		if (hasMonthlyPackage()) {
			// hasMonthlyPackage just found a non-null category-0 group, so this lookup does not
			// return null here.
			FlowQueryResult.FlowQueryItem item1 = findPackageGroup(0);
			flowNextBtn.setVisibility(View.INVISIBLE);
			flowAddBtn.setVisibility(View.VISIBLE);
			flowAddText.setVisibility(View.VISIBLE);
			flowAddText2.setVisibility(View.VISIBLE);
			flowAddText3.setVisibility(View.VISIBLE);
			flowAddText4.setVisibility(View.VISIBLE);
			// With an empty package list the four texts are still made visible, but they keep
			// whatever text they held before.
			if (item1.packages.size() > 0 && item1.packages.get(0) != null) {
				flowAddText.setText(((FlowQueryResult.PackageEntry) item1.packages
						.get(0)).name);
				// A first package of kind 2 shows "加油包"; any other kind shows "可选包".
				if (((FlowQueryResult.PackageEntry) item1.packages.get(0)).kind == 2) {
					flowAddText2.setText("加油包");
				} else {
					flowAddText2.setText("可选包");
				}
			}
		} else {
			flowAddBtn.setVisibility(View.INVISIBLE);
			flowAddText.setVisibility(View.INVISIBLE);
			flowAddText2.setVisibility(View.INVISIBLE);
			flowAddText3.setVisibility(View.INVISIBLE);
			flowAddText4.setVisibility(View.INVISIBLE);
			flowNextBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the four allowance rows, passing types 1 to 4 and a default label for each.
	 */
	public void refreshFlowSections() {
		updateFlowItem(domesticCommonText, domesticCommonText2,
				domesticCommonValue, 1, "国内通用流量");
		updateFlowItem(localCommonText, localCommonText2, localCommonValue, 2,
				"本地通用流量");
		updateFlowItem(local4gText, local4gText2, local4gValue, 3,
				"本地4G流量");
		updateFlowItem(localFreeText, localFreeText2, localFreeValue, 4,
				"本地闲时流量");
	}

	/**
	 * Shows one allowance row from the flow plan item of the given type. When there is no such
	 * item, only the value colour is reset and the existing texts are left as they are.
	 */
	private void updateFlowItem(TextView name, TextView nameText2,
			TextView valueText, int type, String defaultName) {
		int color1 = Color.parseColor("#ff76b1");
		int color2 = Color.parseColor("#fcb43b");
		int color3 = colorBlueSecondary;
		valueText.setTextColor(color1);
		DataPlan.PlanItem item = findFlowItem(type);
		if (item != null) {
			int percent;
			String newName = defaultName;
			// A null or empty name from the server falls back to the default label.
			if (item.name != null && !item.name.equals("")) {
				newName = item.name;
			}

			// With a positive amount, the remaining share sets the colour: 50 percent or more uses
			// colorBlueSecondary, 20 to 49 uses #fcb43b and below 20 uses #ff76b1. For example,
			// remain 300 of 1000 gives 30, which is amber, and 199 of 1000 gives 19.9, which
			// truncates to 19 and is pink.
			if (item.amount > 0) {
				percent = (int) ((item.remain * 100.0) / (item.amount * 1.0));
				valueText.setTextColor(percent < 50 ? percent >= 20
						&& percent < 50 ? color2 : color1 : color3);
				name.setText(newName);

				nameText2.setText("剩余");

			} else {
				// When the amount is not positive, the row is labelled as a total and keeps the
				// pink colour set above.
				name.setText(newName);

				nameText2.setText("总量");
			}

			// 剩余流量
			String flowRemain = CommonUtils.formatSizeWithUnit(item.remain);
			// Logs the raw remaining value next to its formatted text.
			FileLogger.info(
					"value", "流量剩余显示   obj.remain==" + item.remain
							+ "  Utils.getFlowString==" + flowRemain);
			valueText.setText(flowRemain
					+ CommonUtils.sizeUnit(item.remain));
		}

	}

	/**
	 * Switches the header to the carry-over layout and shows three figures: last month's
	 * carry-over, this month's package remainder and their total. It reads the float fields, so
	 * showFlowData must set them before calling this.
	 */
	public void updateMonthlyRemain() {
		benyueTaocanTitle.setText("本月剩余流量");
		dividerY2.setVisibility(View.GONE);
		topLayoutSecond.setVisibility(View.GONE);
		lastMonthBalanceTopLayout.setVisibility(View.VISIBLE);
		// The package part of the remainder excludes the carry-over. For example, a remain of 800
		// with 200 carried over gives 600.
		float f2 = this.flowRemain - this.lastMonthRemain;

		FileLogger.info("flow", "benyuetaocan=="+ f2);

		// Large text is used only when all three formatted figures are shorter than five
		// characters. If any figure reaches five characters, all three values drop to size 45 and
		// their units to size 25, so the row stays the same style.
		if(CommonUtils.formatSize(this.lastMonthRemain).length() < 5 
				&& CommonUtils.formatSize(f2).length() < 5
				&& CommonUtils.formatSize(this.flowRemain).length() < 5 ){
			lastMonthBalanceValue.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(60));
			benyueTaocanValue.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(60));
			totalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(60));
			lastMonthBalanceUnit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
			benyueTaocanValueUnit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
			totalValueUnit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		}else{
			lastMonthBalanceValue.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(45));
			benyueTaocanValue.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(45));
			totalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(45));
			lastMonthBalanceUnit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
			benyueTaocanValueUnit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
			totalValueUnit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
		}
		
		// 上月结余值
		if (lastMonthTotal != 0 && lastMonthTotal != 0.0000f) {
			// After this block the carry-over shows its formatted remainder and unit when
			// lastMonthTotal is non-zero, and "--" with an empty unit when it is zero.
			lastMonthBalanceValue.setText(CommonUtils
					.formatSize(lastMonthRemain));
		} else {
			lastMonthBalanceValue.setText("--");

			lastMonthBalanceUnit.setText("");
		}
		lastMonthBalanceUnit.setText(CommonUtils.sizeUnit(lastMonthRemain));
		if (lastMonthTotal == 0 || lastMonthTotal == 0.0000f) {
			lastMonthBalanceUnit.setText("");
		}

		// No check is made on f2, so a carry-over larger than the total remainder shows a negative
		// package figure.
		benyueTaocanValue.setText(CommonUtils.formatSize(f2)
				);
		benyueTaocanValueUnit.setText(CommonUtils.sizeUnit(f2));
		
		FileLogger.info(
				"length", "length=="+ CommonUtils.formatSize(this.flowRemain).length());
		totalValue.setText(CommonUtils.formatSize(flowRemain));
		totalValueUnit
				.setText(CommonUtils.sizeUnit(flowRemain));
		
		// The package total and used figures go into the detail rows as number text followed by
		// the unit.
		taocanValue.setText(CommonUtils.formatSizeWithUnit(flowTotal) + CommonUtils.sizeUnit(flowTotal));
		benyueUseValue.setText(CommonUtils.formatSizeWithUnit(usedFlow) + CommonUtils.sizeUnit(usedFlow));
	}

	/**
	 * True as soon as any non-null package group has category 0. refreshAddButton relies on this
	 * to know that findPackageGroup(0) will return a group.
	 */
	public boolean hasMonthlyPackage() {
		int flag = 0;
		for (int i = 0; i < BjApplication.packageData.groups.size(); i++) {
			if (BjApplication.packageData.groups.get(i) != null
					&& ((FlowQueryResult.FlowQueryItem) BjApplication.packageData.groups
							.get(i)).category == 0) {
				flag = 1;
				break;
			}
		}
		return flag == 1 ? true : false;
	}

	/**
	 * Attaches the click handlers. It needs bindViews to have run first, and onCreate calls it
	 * after the content view has been added.
	 */
	public void bindClickListeners() {
		QueryTypeClickListener listener = new QueryTypeClickListener();
		topLayout2.setOnClickListener(
				new FlowUsageDetailClickListener(this));
		topLayout3.setOnClickListener(
				new FlowPackageDetailClickListener(this));
		domesticCommonLayout.setOnClickListener(listener);
		localCommonLayout.setOnClickListener(listener);
		local4gLayout.setOnClickListener(listener);
		localFreeLayout.setOnClickListener(listener);
		FlowAnalysisClickListener localDeprecatedClickListener = new FlowAnalysisClickListener(
				this);
		analyseFlowBtn.setOnClickListener(localDeprecatedClickListener);

		// flowNextBtn keeps this Alt instance even though clickListener5 is given a new value on
		// the next statement.
		this.clickListener5 = new DeprecatedAddPackageClickListenerAlt(this);
		flowNextBtn.setOnClickListener(this.clickListener5);

		this.clickListener5 = new DeprecatedAddPackageClickListener(this);
		AddFlowClickListener localRefreshClickListener = new AddFlowClickListener(
				this);
		flowAddBtn.setOnClickListener(localRefreshClickListener);
		OpenQueryUseListener localOpenQueryUseListener = new OpenQueryUseListener(
				this);
		useFlowBtn.setOnClickListener(localOpenQueryUseListener);

		questionButton.setOnClickListener(
				new DeprecatedTipListener(this));
	}

	/**
	 * Called once per completed load. For example, a refresh that set pendingLoads to 2 stops the
	 * indicator on its second call. Extra calls make the count negative but still just stop it.
	 */
	public void finishOneLoad() {
		--this.pendingLoads;
		if (this.pendingLoads <= 0) {
			stopRefreshing();
		}
	}

	/**
	 * Puts the screen back to its empty state: the add-package widgets are hidden, the next button
	 * is shown and all values become placeholders.
	 */
	public void resetFlowViews() {

		flowAddBtn.setVisibility(View.INVISIBLE);
		flowAddText.setVisibility(View.INVISIBLE);
		flowAddText2.setVisibility(View.INVISIBLE);
		flowAddText3.setVisibility(View.INVISIBLE);
		flowAddText4.setVisibility(View.INVISIBLE);

		flowNextBtn.setVisibility(View.VISIBLE);
		clearFlowValues();
		// Runs after clearFlowValues wrote lastQueryTime, so the query time text ends up empty.
		queryTimeText.setText("");
	}

	/**
	 * Marks the data as not loaded, resets the row colours to pink and puts "--" in every value
	 * with empty units.
	 */
	public void clearFlowValues() {
		queryTimeText.setText(BjApplication.lastQueryTime);
		dataLoaded = false;
		domesticCommonValue.setTextColor(Color.parseColor("#ff76b1"));
		localCommonValue.setTextColor(Color.parseColor("#ff76b1"));
		local4gValue.setTextColor(Color.parseColor("#ff76b1"));
		localFreeValue.setTextColor(Color.parseColor("#ff76b1"));

		domesticCommonValue.setText("--");
		localCommonValue.setText("--");
		local4gValue.setText("--");
		localFreeValue.setText("--");

		taocanTotalPercentValue.setText("--");
		taocanValue.setText("--");
		benyueUseValue.setText("--");
		benyueValue.setText("--");

		benyueValueUnit.setText("");
		taocanTotalPercentUnit.setText("");

		totalValue.setText("--");
		lastMonthBalanceValue.setText("--");
		benyueTaocanValue.setText("--");

		totalValueUnit.setText("");
		lastMonthBalanceUnit.setText("");
		benyueTaocanValueUnit.setText("");
	}

	/**
	 * Copies the totals from BjApplication.flowData into the fields before rendering, because
	 * updateMonthlyRemain reads the fields and not the shared object. For example, a total of 1024
	 * with 300 remaining gives a used figure of 724.
	 */
	public void showFlowData() {

		dataLoaded = true;
		flowTotal = BjApplication.flowData.total;
		flowRemain = BjApplication.flowData.remain;

		lastMonthRemain = BjApplication.flowData.carryOverRemain;
		lastMonthTotal = BjApplication.flowData.carryOverTotal;
		FileLogger.info("jytotal", "jytotal==" + lastMonthTotal);
		// 已用流量
		usedFlow = flowTotal - flowRemain;

		FileLogger.info(
				"flow",
				"流量总量  mMax==" + flowTotal + "  剩余流量   mProgress==" + flowRemain
						+ "  上月结余剩余    mJyremain==" + lastMonthRemain
						+ "  上月结余总量  mJytotal==" + lastMonthTotal);

		// The timestamp is formatted by CommonUtils.formatDateTime and shown after the "查询时间:"
		// prefix.
		queryTimeText.setText("查询时间:" + CommonUtils.formatDateTime(BjApplication.flowData.queryTime));
		// Renders the header figures first and the four allowance rows after.
		updateMonthlyRemain();

		refreshFlowSections();
	}

	/**
	 * Sets up the screen in a fixed order. Views are bound before anything styles or fills them,
	 * the share list and image loader exist before reloadShareItems uses them, and the callbacks
	 * exist before the request objects that take them. The first load is posted rather than run
	 * inline.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		this.setTitle("我的流量", false);

		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.flowmain, null);
		view
				.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		// Empties the shared package groups, so hasMonthlyPackage is false until new data loads.
		BjApplication.packageData.clear();

		// The list must exist before reloadShareItems clears and fills it.
		this.shareItems = new ArrayList();

		// 图片加载器
		imageLoader = ImageLoader.getInstance();

		// Each new screen starts with the business query allowed, mode-0 loads and no cache.
		queryState = 0;
		refreshMode = 0;
		hasCache = false;
		dataLoaded = false;

		// 显示图片的配置
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.autodefault)
				.showImageForEmptyUri(R.drawable.autodefault)
				.showImageOnFail(R.drawable.autodefault).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// Every later step in onCreate dereferences the view fields filled by this call.
		bindViews(view);

		// Builds the carousel pages before setupAdapter wraps them; mode 0 also fires a share
		// product query without a listener.
		reloadShareItems(0);

		resetFlowViews();

		getStatusBarHeight();

		// The styled layout is handed to the base activity's content area before the click
		// handlers are attached.
		addContentView(view);
		bindClickListeners();

		setupAdapter();
		restartAutoScroll();

		initListeners();

		// The initial load expects two completions before the refresh indicator stops.
		pendingLoads = 2;
		pageIndex = 0;

		needReloadOnReceive = false;

		// On API 33 and higher the receiver is registered with RECEIVER_NOT_EXPORTED, so
		// broadcasts from other apps cannot reach it. Older versions use the overload without
		// flags.
		recommendReceiver = new RecommendReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.raldara.uiflow.recommenbroadcast");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.activity.registerReceiver(recommendReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.activity.registerReceiver(recommendReceiver, intentFilter);
		}

		// The request objects are built after initListeners, so each one gets its non-null
		// callback.
		flowQueryTask = new SearchBusinessRequest(activity, shareCallback);

		balanceRequest = new QueryTabRequest(activity, balanceCallback);
		statusRequest = new StatusService(activity, statusCallback);
		taocanRequest = new ClassifyDataLoader(activity, flowCallback);
		// Posts the first refresh one second later instead of loading inside onCreate.
		postDelayedRefresh("正在获取数据");
	}

	/**
	 * Posts a DeprecatedRefreshRunnable on the scroll view, to run after 1000 ms.
	 */
	private void postDelayedRefresh(String msg) {
		Runnable runable = new DeprecatedRefreshRunnable(this);
		refreshScrollView.postDelayed(runable, 1000);
	}

	@Override
	public void onDestroy() {
		// 接收器可能已在 onReceive 中注销，单独捕获以免跳过后续取消
		try {
			this.unregisterReceiver(recommendReceiver);
		} catch (Exception localException) {
		}
		// Cancels both loaders while ignoring any failure, so super.onDestroy always runs. The
		// null checks cover loaders that were never created.
		try {
			if (taocanRequest != null) {
				taocanRequest.cancel();
			}
			if (balanceRequest != null) {
				balanceRequest.cancel();
			}
		} catch (Exception localException) {
		}
		super.onDestroy();
	}

	/**
	 * The first resume always fires the business query in mode 1. Later resumes fire it only when
	 * queryState is 0 and the stored value for the SearchBusinessService key is null or empty.
	 */
	@Override
	public void onResume() {
		if (this.resumeCount == 0) {
			this.resumeCount = 1;
			flowQueryTask.requestBusiness(1);
			queryState = 1;
		} else if (queryState == 0) {
			// Same key lookup as in handleShareItemClick, so both paths refire the query under the
			// same condition.
			String finalSessionId  = org.b.a.a.a(activity).a(
					BjApplication.serverConfig.baseUrl + "SearchBusinessService");
			if (finalSessionId == null || finalSessionId.equals("")) {
				flowQueryTask.requestBusiness(1);
				queryState = 1;
			}
		}

		if (BjApplication.msgSender != null) {
		}
		// The base class's onResume runs after the query decision.
		super.onResume();
	}

}
