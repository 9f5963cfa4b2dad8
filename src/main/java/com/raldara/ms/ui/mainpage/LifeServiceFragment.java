/*
 * Tab fragment that shows the "life" page. It inflates a pull-to-refresh scroll view, asks
 * HomeService to load that page into AppState.lifePageData, and rebuilds the stored items through
 * HomeItemBuilder. DataLoadListener receives load results, and LifeServiceMessageHandler and
 * RefreshListener are also built with this fragment. The package-private fillContent,
 * finishRefresh and updateRefreshTime are open to those classes. A load runs when the view is
 * created and on startLoad, and also on resume while tab 2 is current or on becoming visible,
 * those two only while BjApplication flag 2 is set.
 */
package com.raldara.ms.ui.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.modelview.ScreenUtil;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.data.net.HomeService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.new5.ProgressBarView;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.List;

/**
<p>主题		首页生活fragment</p>
 */
public class LifeServiceFragment extends Fragment implements PullToRefreshBase.OnRefreshListener{
	/**
	 * Handed to buildItemView with each item.
	 */
	public static String tag = "NewLifeServiceActivity";
	LinearLayout contentLayout;
	PullToRefreshScrollView refreshScrollView;
	WangLuoErrorItem errorItem;
	ImageView errorImage;
	TextView refreshTimeView;
	Context context;
	private ProgressBarView progressBar;
	private HomeItemBuilder contentHelper;
	private String className = getClass().getSimpleName();
	/**
	 * Starts true and afterwards holds what loadHome last returned; fillContent passes it to every
	 * item.
	 */
	private boolean isLoading = true;
	/*
	 * 1 初始化界面
	 * */
	private View initView(LayoutInflater inflater){
		// context must already hold the main activity, as onCreateView sets it, because it is cast
		// to Activity here.
		ScreenUtil.initScreen((Activity) context);
		View layout = inflater.inflate(R.layout.home_item_pager2, null);
		contentLayout = (LinearLayout)layout.findViewById(R.id.content_layout);
		contentLayout.setBackgroundColor(ScreenDimens.pageBackgroundColor);
		refreshTimeView = (TextView) layout.findViewById(R.id.refresh_time_tv);
		errorItem = (WangLuoErrorItem) layout.findViewById(R.id.wangluoitem_error1);
		errorImage = (ImageView) layout.findViewById(R.id.img_error);
		progressBar = (ProgressBarView) layout.findViewById(R.id.progressBarView);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				errorImage.setLayoutParams(params);

		// The builder appends item views into contentLayout, and fillContent clears it before each
		// rebuild.
		contentHelper = new HomeItemBuilder(contentLayout, context);
		refreshScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(this);
		// This fragment receives onRefresh, while RefreshListener receives the pull callbacks.
		refreshScrollView.setOnPullRefreshListener(pullListener);
		refreshScrollView.getRefreshableView().setHorizontalScrollBarEnabled(false);
		refreshScrollView.getRefreshableView().setVerticalScrollBarEnabled(false);
		return layout;
	}

	private void showLoadingText(String msg) {

		// Posted to the view's queue with a 10 ms delay rather than called directly, so the
		// refreshing state is set after the current UI work.
		refreshScrollView.postDelayed(new Runnable() {
            public void run() {
            	refreshScrollView.setRefreshing(true);
            }
        }, 10L);
		
	}

	@SuppressLint("UseValueOf")
	final void fillContent(){
		contentHelper.clearViews();
		List<BusinessInfoEntity> list = AppState.lifePageData.items;
		for(int i = 0; i < list.size(); i++){
			int screenShow = Integer.parseInt(list.get(i).summary);
			BusinessInfoEntity currentEntity = list.get(i);
			contentHelper.buildItemView(screenShow, currentEntity, isLoading, tag);
		}
	}

	final void finishRefresh(){
		refreshScrollView.onRefreshComplete();

	}

	/**
	 * Shows the time stored with the page data, not the current time, with a bottom margin of
	 * dimen12Scaled.
	 */
	final void updateRefreshTime(){
		refreshTimeView.setVisibility(View.VISIBLE);
		refreshTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
		refreshTimeView.setTextColor(ScreenDimens.colorGreyText);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, 0, 0, ScreenDimens.dimen12Scaled);
		refreshTimeView.setLayoutParams(params);
		String now = CommonUtils.formatDateTime(AppState.lifePageData.dateTime);
		FileLogger.info("RefreshTimeTextView", "查询时间=="+now);
		refreshTimeView.setText("数据更新时间：" + now);
	}

	public ProgressBarView getProgressBar(){
		return progressBar;
	}
	/**
	 * Field initialisers run at construction, so these exist before onCreateView, and initView
	 * relies on pullListener being set.
	 */
	Handler handler = new LifeServiceMessageHandler(this);
	HttpService.DataListener callback = new DataLoadListener(this);
	
	private PullToRefreshBase.OnPullRefreshListener pullListener = new RefreshListener(this);

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		Date d = new Date();
		String label = d.toLocaleString();

		// Only a pull from the end broadcasts the footer scroll and ends the refresh at once.
		if (refreshScrollView.isRefreshingFromEnd()) {
			FileLogger.info("onAttachedToWindow", "activity  onRefresh()");
			Intent intent = new Intent("scrolltofooter_lifeservice");
			context.sendBroadcast(intent);
			refreshScrollView.onRefreshComplete();
		}

	}

	/**
	 * isCache goes straight to loadHome. Startup passes false, and startLoad and the flag-driven
	 * refreshes pass true.
	 */
	public void requestData(boolean isCache){

		FileLogger.info("NewLifeServiceActivity", "commit");
		HomeService service = new HomeService(context,AppState.lifePageData,"life",callback);
		isLoading = service.loadHome(isCache);

	}

	/**
	 * 重新加载首页数据
	 */
	public void startLoad() {


		showLoadingText("正在获取数据");
		requestData(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("SIGN_MODE");
		filter.addAction("BOTH_MODE");
		filter.addAction("START_MODE");
		// RECEIVER_NOT_EXPORTED exists from Android 13 and keeps out broadcasts from other apps,
		// while older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(refreshReceiver , filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(refreshReceiver , filter);
		}
	}

	private BroadcastReceiver refreshReceiver = new ModeChangeReceiver(this);

	/*  (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The main activity from BjApplication serves as context, not getActivity().
		context = BjApplication.mainActivity;
		View view = initView(inflater);
		requestData(false);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(BjApplication.currentTab == 2) {
			if(BjApplication.getFlag(2)) {
				showLoadingText("正在刷新数据");
				requestData(true);
				// The flag is cleared after the request so the next resume does not load again.
				BjApplication.clearFlag(2);		
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if(getUserVisibleHint()) {

			if(BjApplication.getFlag(2)) {
				// setUserVisibleHint can run before onCreateView, when this view is still null,
				// and then the flag stays set for a later attempt.
				if(refreshScrollView != null) {
					showLoadingText("正在刷新数据");
					requestData(true);
					BjApplication.clearFlag(2);	
				}
			}			
		}
	}
}
