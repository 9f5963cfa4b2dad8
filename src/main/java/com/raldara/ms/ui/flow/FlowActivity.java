/*
 * An Android screen that shows the user's mobile data balance: total remaining, last month's
 * carried-over balance, this month's package balance, used and total amounts, idle-time data and a
 * daily usage chart, plus an entry that switches between adding data and a recommended package.
 * onCreate finds the views, fills them with "--" placeholders and a zero chart, binds listeners,
 * builds the callback objects, registers a one-shot broadcast receiver and creates three request
 * objects, then schedules a refresh 1.5 seconds later. The display methods read shared static data
 * on BjApplication (dataPlan, recordList, flowQueryResult) rather than their own arguments.
 * pendingCount, flowIndex and returningFromLogin are reset together to 3, 0 and false both on
 * creation and after a successful login return.
 */
package com.raldara.ms.ui.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.entity.RecordList;
import com.raldara.ms.ui.request.ClassifyDataLoader;
import com.raldara.ms.ui.request.QueryDayDataRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.QueryTabRequest;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.LineProgress;
import com.raldara.ms.ui.view.new5.ProgressBarView;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.chart.FlowChartBuilder;
import org.chart.FlowChartView;

import java.util.ArrayList;
import java.util.List;

public class FlowActivity extends BjBaseActivity {

	private LinearLayout flowChartLayout;
	private LinearLayout usageDetailsLayout;
	private LinearLayout packageDetailsLayout;
	private LinearLayout classifyDetailsLayout;
	private LinearLayout flowAnalysisLayout;
	private LinearLayout flowUsageLayout;
	private LinearLayout flowAddLayout;
	private LinearLayout flowShareLayout;
	private RelativeLayout addRecommendLayout;
	private FlowChartView chartView;
	/**
	 * Request objects created in onCreate; each is handed one of the callbacks built by
	 * initCallbacks.
	 */
	ClassifyDataLoader flowPresenter;
	QueryDayDataRequest recommendPresenter;

	WangLuoErrorItem networkErrorItem;
	private TextView promptText;// 温馨提示
	ProgressBarView progressBarView;
	LoginLauncher loadingHelper;
	/**
	 * Not read or written in this class.
	 */
	int retryCount;
	String logTag = "FlowActivity";
	private View rootView;
	PullToRefreshScrollView refreshScrollView;
	private TextView queryTimeText;
	private TextView remainAmountText;
	private TextView jyTotalText;
	private TextView jyRemainText;
	private TextView byTotalText;
	private TextView chartTitleText;
	private TextView deadlineText;
	private TextView usageText;
	private TextView packageTotalText;
	private TextView flowTypeNameText;
	private TextView flowDesText;
	private TextView addButtonText;
	private TextView addButtonText2;
	LineProgress jyProgress;
	LineProgress byProgress;
	private ImageView questionMarkIcon;
	/**
	 * Placeholder until initContentViews replaces it with the current month text.
	 */
	private String currentMonth = "1";
	/**
	 * Day of the current month, used as the length of the initial all-zero chart.
	 */
	private int dayCount = 30;// 图表天数
	QueryTabRequest orderPresenter = null;
	/**
	 * Set to 3 on creation and after login, and counted down by decrementPending.
	 */
	int pendingCount = 0;
	int flowIndex = 0;
	int refreshMode = 1;
	boolean paused = false;
	/**
	 * Read by RecommendReceiver; only a true value makes the broadcast start a new query.
	 */
	boolean returningFromLogin = false;
	RecommendReceiver recommendReceiver = null;
	Activity activity = null;
	/**
	 * These callbacks must exist before the request objects are constructed in onCreate, or the
	 * requests would be given null listeners.
	 */
	private HttpService.DataListener flowCallback = null;
	private HttpService.DataListener recommendCallback = null;
	HttpService.DataListener orderCallback = null;
	private HttpService.DataListener recommendCallback2 = null;
	Handler handler = null;
	/**
	 * Starts at 100 so the package percentage divides by a non-zero value; updateFlowData
	 * overwrites it from dataPlan.usedFlow.
	 */
	private float flowMax = 100; // 本月总流量（套餐总额）
	private float flowRemain = 0;// 本月流量
	private float lastMonthRemain = 0;// 上月结余
	private float lastMonthTotal = 0;// 上月结余总量
	float usedFlow = 0;// 已使用
	/**
	 * Set to true once updateFlowData has copied values from BjApplication.dataPlan.
	 */
	boolean dataLoaded = false;
	private int errorCount = 0;
	boolean recommendShown = false;
	List itemList = new ArrayList();
	FirstFamilyFusionService dataAdapter = null;
	/**
	 * The pull and refresh listeners are created during field initialisation and hold this
	 * activity.
	 */
	private PullToRefreshBase.OnPullRefreshListener refreshListener = new FlowActivityPullListener(
			this);
	public boolean loaded = false;
	private PullToRefreshBase.OnRefreshListener refreshStateListener = new FlowActivityRefreshListener(
			this);

	/**
	 * 显示指定类型流量的剩余量，名称为空时使用默认名称
	 */
	private void updateFlowText(TextView nameView, TextView valueView, int type, String defaultName) {
		// If no plan item has the requested type, valueView keeps whatever text it had, such as
		// the "闲时流量--" placeholder; nameView is not written.
		DataPlan.PlanItem item = findFlowEntry(type);
		if (item != null) {
			// A null or empty item name falls back to defaultName.
			String name = item.name != null && !item.name.equals("") ? item.name : defaultName;
			FileLogger.info("value", "流量剩余显示   obj.remain==" + item.count
					+ "  Utils.getFlowString==" + CommonUtils.formatSizeWithUnit(item.count));
			valueView.setText(name + CommonUtils.formatSizeWithUnit(item.count)
					+ CommonUtils.sizeUnit(item.count));
		}
	}

	/**
	 * 初始化 回调接口
	 */
	private void initCallbacks() {
		flowCallback = new FlowActivityClassifyCallback(this);
		recommendCallback = new FlowActivityFamilyCallback(this);
		orderCallback = new FlowActivityUserCallback(this);
		recommendCallback2 = new FlowActivityQueryCallback(this);
		handler = new FlowActivityHandler(this);
	}

	/**
	 * 更新流量数据显示
	 */
	private void updateFlowDisplay() {
		// 本月流量判断执行
		float monthRemain = flowRemain - lastMonthRemain;
		// A zero carried-over balance means none exists, so its labels show placeholders and its
		// bar stays empty.
		if (lastMonthRemain == 0 || lastMonthRemain == 0.0) {
			jyTotalText.setText("上月结余总量:--");
			jyRemainText.setText("上月结余剩余:0M");
			lastMonthRemain = 0;
			monthRemain = flowRemain - lastMonthRemain;
			jyProgress.setPercent(0);
		} else {
			jyTotalText.setText("上月结余总量:"
					+ CommonUtils.formatSize(lastMonthTotal) + CommonUtils.sizeUnit(lastMonthTotal));
			jyRemainText.setText("上月结余剩余:"
					+ CommonUtils.formatSize(lastMonthRemain) + CommonUtils.sizeUnit(lastMonthRemain));
			// Bar shows how much of the carried-over total is left, e.g. 200 of 500 gives 40.
			jyProgress.setPercent((lastMonthRemain / lastMonthTotal) * 100);
			monthRemain = flowRemain - lastMonthRemain;
		}
		FileLogger.info("flow", "benyuetaocan==" + monthRemain);
		remainAmountText.setText(CommonUtils.formatSize(flowRemain)
				+ CommonUtils.sizeUnit(flowRemain));
		byTotalText
				.setText("本月套餐剩余:" + CommonUtils.formatSize(monthRemain)
						+ CommonUtils.sizeUnit(monthRemain));
		// 本月套餐百分比
		if (lastMonthRemain == 0 || lastMonthRemain == 0.0) {
			byProgress.setPercent((flowRemain / flowMax) * 100);
		} else {
			byProgress.setPercent(100);
		}
		usageText.setText("本月已使用" + CommonUtils.formatSizeWithUnit(usedFlow)
				+ CommonUtils.sizeUnit(usedFlow));
		packageTotalText.setText("套餐总量" + CommonUtils.formatSizeWithUnit(flowMax)
				+ CommonUtils.sizeUnit(flowMax));
		// Type 4 is the plan entry shown in the idle-time row, with a fixed fallback label.
		updateFlowText(flowTypeNameText, flowDesText, 4, "本地闲时流量");
	}

	/**
	 * 刷新结束
	 */
	final void stopRefresh() {
		// Ends the pull-to-refresh animation started by the user's pull.
		refreshScrollView.onRefreshComplete();
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// One listener instance is shared by every clickable area.
		FlowActivityClickListener clickListener = new FlowActivityClickListener(this);
		refreshScrollView.setOnRefreshListener(refreshStateListener);
		refreshScrollView.setOnPullRefreshListener(refreshListener);
		questionMarkIcon.setOnClickListener(clickListener);
		usageDetailsLayout.setOnClickListener(clickListener);
		packageDetailsLayout.setOnClickListener(clickListener);
		classifyDetailsLayout.setOnClickListener(clickListener);
		flowAnalysisLayout.setOnClickListener(clickListener);
		flowUsageLayout.setOnClickListener(clickListener);
		flowAddLayout.setOnClickListener(clickListener);
		addRecommendLayout.setOnClickListener(clickListener);
		flowShareLayout.setOnClickListener(clickListener);
		// Tapping the network error tip goes through its own reload listener.
		networkErrorItem
				.setOnTipClickListener(new FlowActivityReloadListener(this));
	}

	/**
	 * 初始化内容视图组件
	 */
	private void initContentViews() {
		// Runs after findViews, since it writes to the views that method looks up.
		questionMarkIcon.setBackgroundResource(R.drawable.icon_ll1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenDimens.scaleToScreen(32),
				ScreenDimens.scaleToScreen(32));
		lp.setMargins(ScreenDimens.scaleToScreen(8), 0, 0, 0);
		questionMarkIcon.setLayoutParams(lp);
		promptText.setText("流量查询结果仅供参考，具体以出账为准");
		promptText.setTextColor(ScreenDimens.colorGreyMuted);
		promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[26]);
		remainAmountText.setText("--");
		jyTotalText.setText("上月结余总量:--");
		jyRemainText.setText("上月结余剩余:--");
		byTotalText.setText("本月套餐剩余:--");
		usageText.setText("本月已使用--");
		packageTotalText.setText("套餐总量--");
		flowDesText.setText("闲时流量--");
		// Both date strings come from the same helper, so month and day describe the same moment.
		currentMonth = CommonUtils.DateFormatHelper.getInstance().getMonthText();
		String date = CommonUtils.DateFormatHelper.getInstance().getDateCompact();
		// Characters 6–7 of the compact date are the day of month, e.g. day 15 gives a 15-point
		// chart.
		dayCount = Integer.valueOf(date.substring(6, 8));
		// Parsing as an integer drops any leading zero, so "03" shows as 3.
		int month = Integer.valueOf(currentMonth);
		chartTitleText.setText(month + "月流量每日使用情况");
		deadlineText.setText("截止时间:"
				+ CommonUtils.DateFormatHelper.getInstance().getFormattedDateTime());
		double data[] = new double[dayCount];
		for (int i = 0; i < dayCount; i++) {
			data[i] = 0;
		}
		// 本月流量使用图表
		chartView = FlowChartBuilder
				.build(this, Integer.valueOf(currentMonth), 300, data);
		flowChartLayout.addView(chartView);
	}

	/**
	 * 获取各文本组件
	 */
	private void findViews() {
		progressBarView = (ProgressBarView) findViewById(R.id.progressBarView);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.flowpull_refresh_scrollview);
		queryTimeText = (TextView) findViewById(R.id.tv_querytime);
		queryTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(26));
		networkErrorItem = (WangLuoErrorItem) findViewById(R.id.wangluoitem_error1);
		// These label views are only sized here and not kept as fields.
		TextView benyueRemainText = (TextView) findViewById(R.id.text_benyueremain);
		benyueRemainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
		TextView flowRemainText = (TextView) findViewById(R.id.tv_remainamount);
		flowRemainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(42));
		remainAmountText = (TextView) findViewById(R.id.tv_remainamount_value);
		remainAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(42));
		jyTotalText = (TextView) findViewById(R.id.tv_jytotal);
		remainAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(42));
		jyRemainText = (TextView) findViewById(R.id.tv_jyremain);
		byTotalText = (TextView) findViewById(R.id.tv_bytotal);
		chartTitleText = (TextView) findViewById(R.id.tv_chart_title);
		deadlineText = (TextView) findViewById(R.id.tv_deadline);
		usageText = (TextView) findViewById(R.id.tv_usage);
		packageTotalText = (TextView) findViewById(R.id.tv_package_total);
		flowTypeNameText = (TextView) findViewById(R.id.tv_flowtype_name);
		flowDesText = (TextView) findViewById(R.id.tv_flow_des);
		addButtonText = (TextView) findViewById(R.id.flowbtnaddtext);
		addButtonText2 = (TextView) findViewById(R.id.flowbtnaddtext2);
		jyProgress = (LineProgress) findViewById(R.id.lp_jy);
		byProgress = (LineProgress) findViewById(R.id.lp_by);
		jyProgress.setBarThickness(ScreenDimens.scaleToScreen(12));
		byProgress.setBarThickness(ScreenDimens.scaleToScreen(12));
		questionMarkIcon = (ImageView) findViewById(R.id.iv_question_mark);
		flowChartLayout = (LinearLayout) findViewById(R.id.ll_flowchart);
		usageDetailsLayout = (LinearLayout) findViewById(R.id.ll_usage_details);
		packageDetailsLayout = (LinearLayout) findViewById(R.id.ll_package_details);
		classifyDetailsLayout = (LinearLayout) findViewById(R.id.ll_classify_details);
		flowAnalysisLayout = (LinearLayout) findViewById(R.id.ll_flow_analysis);
		flowUsageLayout = (LinearLayout) findViewById(R.id.ll_flow_usage);
		flowAddLayout = (LinearLayout) findViewById(R.id.ll_flow_add);
		flowShareLayout = (LinearLayout) findViewById(R.id.ll_flow_share);
		addRecommendLayout = (RelativeLayout) findViewById(R.id.rl_addflow_recommend);
		// The add-data entry starts visible and the recommendation hidden; INVISIBLE keeps its
		// layout space, and showRecommend swaps the two.
		flowAddLayout.setVisibility(View.VISIBLE);
		addRecommendLayout.setVisibility(View.INVISIBLE);
		promptText = (TextView) findViewById(R.id.prompt);
	}

	/**
	 * 获取当前日用量用于图表
	 * 
	 * @param month
	 * @param day
	 * @return 返回号日用量
	 */
	public int getDailyFlow(String month, String day) {
		int count = 0;
		// Builds the record label to match, e.g. month "03" and day "05" give "03月05日".
		String date = month + "月" + day + "日";
		// Linear scan of the shared record list; the first record whose name matches
		// case-insensitively supplies its kind value, and 0 is returned when none matches.
		for (int i = 0; i < com.raldara.ms.ui.BjApplication.recordList.records.size(); i++) {
			if (((RecordList.RecordItem) com.raldara.ms.ui.BjApplication.recordList.records
					.get(i)).name.equalsIgnoreCase(date)) {
				count = ((RecordList.RecordItem) com.raldara.ms.ui.BjApplication.recordList.records
						.get(i)).kind;
				break;

			}
		}
		return count;
	}

	/**
	 * 根据流量类型获取某项流量
	 * @param type 
	 * @return
	 */
	public DataPlan.PlanItem findFlowEntry(int type) {
		// Returns the first plan item of the given type, or null when no item has it.
		for (int i = 0; i < BjApplication.dataPlan.planItems.size(); i++) {
			if (((DataPlan.PlanItem) BjApplication.dataPlan.planItems.get(i)).type == type) {
				return (DataPlan.PlanItem) BjApplication.dataPlan.planItems.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取指定流量类型的推荐套餐
	 * @param type 推荐类型
	 * @return FlowQueryItem 推荐的流量套餐
	 */
	public FlowQueryResult.FlowQueryItem findRecommendPackage(int type) {
		// Returns the first recommendation group with the given type, or null when none exists.
		for (int i = 0; i < BjApplication.flowQueryResult.groups.size(); i++) {
			if (((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(i)).type == type) {
				return (FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(i);
			}
		}
		return null;
	}

	/**
	 * 根据每日用量刷新本月流量图表
	 */
	public void getStatusBarHeight() {
		// The record list title carries the query time; a title shorter than 12 characters leaves
		// the chart as it is.
		String queryTime = BjApplication.recordList.title;
		if (queryTime.length() < 12) {
			return;
		}
		int month = Integer.valueOf(queryTime.substring(4, 6));
		chartTitleText.setText(month + "月流量每日使用情况");
		deadlineText.setText("截止时间:"
				+ CommonUtils.formatDateTime(BjApplication.recordList.title));
		// The chart covers days 1 through the query day, so it has one point per elapsed day.
		int day = Integer.valueOf(queryTime.substring(6, 8));// 日期当前天数
		double[] values = new double[day];
		for (int i = 0; i < day; i++) {
			// Pads days to two digits to match the record labels: index 8 gives "09", index 9
			// gives "10".
			String date = i < 9 ? "0" + (i + 1) : String.valueOf(i + 1);
			values[i] = getDailyFlow(queryTime.substring(4, 6), date);
		}
		// The old chart must be removed before adding the new one, otherwise both charts would
		// stack in the layout.
		flowChartLayout.removeView(chartView);// 去掉当前月流量图表
		chartView = FlowChartBuilder.build(this, Integer
				.valueOf(queryTime.substring(4, 6)), 300, values);
		flowChartLayout.addView(chartView);
	}

	/**
	 * 没有数据
	 */
	protected void showNoData() {
		// Besides resetting the views, replaces the shared plan description with fixed text
		// explaining that carried-over data of a type is deducted before the current package.
		BjApplication.dataPlan.description = "        当月存在结转流量时，同一类型的流量优先扣减上月结转的流量，再扣减当月套餐内流量。不同类型的流量，按照原有的扣费顺序扣减，计费规则不变。例如：有上月结转的闲时流量，则在闲时上网时先扣减结转闲时流量，用完后扣减当月套餐内闲时流量。";
		remainAmountText.setText("--");
		jyTotalText.setText("上月结余总量:--");
		jyRemainText.setText("上月结余剩余:--");
		byTotalText.setText("本月套餐剩余:--");
		usageText.setText("本月已使用--");
		packageTotalText.setText("套餐总量--");
		flowDesText.setText("闲时流量--");
		byProgress.setPercent(0);
		// The chart and the query time text are left as they were.
		jyProgress.setPercent(0);
	}

	/**
	 * 更新流量数据
	 */
	protected void updateFlowData() {
		dataLoaded = true;
		// Copies the shared plan fields into this activity's values; usedFlow feeds the total,
		// price the carried-over remainder and overage the carried-over total.
		flowMax = BjApplication.dataPlan.usedFlow;// 总流量
		flowRemain = BjApplication.dataPlan.leftFlow;// 本月流量:剩余的流量
		lastMonthRemain = BjApplication.dataPlan.price;// 上月结余剩余
		lastMonthTotal = BjApplication.dataPlan.overage;// 上月结余总量
		FileLogger.info("jytotal", "jytotal==" + lastMonthTotal);
		// Used amount is total minus remaining, e.g. 1024 and 300 give 724.
		usedFlow = flowMax - flowRemain;
		FileLogger.info("flow", "流量总量  mMax==" + flowMax + "  剩余流量   mProgress=="
				+ flowRemain + "  上月结余剩余    mJyremain==" + lastMonthRemain
				+ "  上月结余总量  mJytotal==" + lastMonthTotal);
		// planName holds the query time string that is formatted for display.
		String queryTime = BjApplication.dataPlan.planName;
		queryTimeText.setText("查询时间:  " + CommonUtils.formatDateTime(queryTime));
		updateFlowDisplay();
	}

	/**
	 * 有推荐套餐时显示推荐入口，否则显示加流量入口
	 */
	public void showRecommend() {
		// hasRecommend and findRecommendPackage both look for a type 0 group, so item is found
		// here when the check passes.
		if (hasRecommend()) {
			FlowQueryResult.FlowQueryItem item = findRecommendPackage(0);
			flowAddLayout.setVisibility(View.INVISIBLE);
			addRecommendLayout.setVisibility(View.VISIBLE);
			// Only the first package of the group is shown; package type 2 is labelled as an
			// add-on pack and every other type as an optional pack.
			if (item.packages.get(0) != null) {
				addButtonText.setText(((FlowQueryResult.PackageEntry) item.packages.get(0)).name);
				if (((FlowQueryResult.PackageEntry) item.packages.get(0)).type == 2) {
					addButtonText2.setText("加油包");
				} else {
					addButtonText2.setText("可选包");
				}
			}
		} else {
			addRecommendLayout.setVisibility(View.INVISIBLE);
			flowAddLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True when at least one non-null recommendation group has type 0; null groups are skipped.
	 */
	public boolean hasRecommend() {
		boolean flag = false;
		for (int k = 0; k < BjApplication.flowQueryResult.groups.size(); k++) {
			if (BjApplication.flowQueryResult.groups.get(k) != null
					&& ((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(k)).type == 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public void decrementPending() {
		pendingCount--;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 点击点击后返回，登录后返回
		if (requestCode == 1) {
			// 点击登录成功后回来,重新开始刷新页面
			if (resultCode == 0) {
				FileLogger.info("flow", "onActivityResult  点登陆成功后回来");
				pendingCount = 3;
				flowIndex = 0;
				returningFromLogin = false;
				refreshAfterDelay("正在获取数据...");
				// 点返回回来的
			} else if (resultCode == 2) {
				FileLogger.info("flow", "点返回回来的");
				refreshScrollView.setVisibility(View.GONE);

			}
		}
	}

	/**
	 *   刷新   
	 * @param text
	 */
	void refreshAfterDelay(String text) {
		// Posts the refresh task on the scroll view after 1500 ms; the text argument is not used.
		refreshScrollView.postDelayed(
				new FlowActivityRefreshTask(this), 1500);
	}

	/**
	 * 生命周期方法，在创建时回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		loadingHelper = new LoginLauncher(this);
		String subtitleText = getIntent().getStringExtra("subtitle");
		// TextUtils.isEmpty also covers a missing extra, so the default title is used when no
		// subtitle is passed.
		if (TextUtils.isEmpty(subtitleText)) {
			setTitle("我的流量", false);
		} else {
			setTitle(subtitleText, false);
		}
		rootView = getLayoutInflater().inflate(R.layout.activity_my_flow,
				null);
		addContentView(rootView);
		// Order matters: views must be found before they are filled and given listeners, and
		// callbacks must be built before the request objects that take them.
		findViews();
		initContentViews();
		bindClickListeners();
		initCallbacks();
		pendingCount = 3;
		flowIndex = 0;
		returningFromLogin = false;
		recommendReceiver = new RecommendReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.raldara.uiflow.recommenbroadcast");
		// From API 33 a runtime receiver is registered with an explicit export flag; here it only
		// accepts broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(recommendReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(recommendReceiver, intentfilter);
		}
		flowPresenter = new ClassifyDataLoader(this,
				flowCallback);
		recommendPresenter = new QueryDayDataRequest(this,
				recommendCallback2);
		orderPresenter = new QueryTabRequest(activity,
				recommendCallback);
		// The first data load starts only after the delay, not directly in onCreate.
		refreshAfterDelay("正在获取数据");

	}

	@Override
	protected void onDestroy() {
		// The receiver may already have unregistered itself in onReceive, in which case a second
		// unregister throws IllegalArgumentException.
		try {
			unregisterReceiver(recommendReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered after handling a broadcast
		}
		super.onDestroy();
	}

	/**
	 * Handles at most one broadcast: it unregisters itself after the first one it receives.
	 */
	class RecommendReceiver extends BroadcastReceiver {
		private RecommendReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A query with argument 0 is made only when returningFromLogin is set, and the
				// flag is cleared first so it runs once.
				if (returningFromLogin) {
					returningFromLogin = false;
					flowIndex = 0;
					orderPresenter.queryWithOs(0);
				}
				unregisterReceiver(recommendReceiver);
				return;
			} catch (Exception exception) {
				return;
			}
		}
	}

}
