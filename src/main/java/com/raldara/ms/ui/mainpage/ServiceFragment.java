/*
 * Tab fragment that shows the "fuwu" page. It inflates a pull-to-refresh scroll view, asks
 * HomeService to load that page into AppState.servicePageData, and rebuilds the stored items
 * through HomeItemBuilder. ServiceLoadCallback receives results, and ServiceFragmentHandler and
 * PullRefreshListener are also built with this fragment. The package-private fillContent,
 * finishRefresh and updateRefreshTime are open to those classes. A load runs when the view is
 * created and on startLoad, and also on resume while tab 1 is current or on becoming visible,
 * those two only while BjApplication flag 1 is set.
 */
package com.raldara.ms.ui.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
<p>主题		首页服务fragment</p>
 */
public class ServiceFragment extends Fragment implements PullToRefreshBase.OnRefreshListener{
	public static String tag = "NewServiceActivity";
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
	 * Starts true and afterwards holds loadHome's last return value, which fillContent passes to
	 * every item.
	 */
	private boolean isLoading = true;
	/*
	 * 1 初始化界面
	 * */
	private View initView(LayoutInflater inflater){
		// This cast needs context to hold the main activity already, which onCreateView sets
		// before calling initView.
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
				
		// Items are appended into contentLayout, which fillContent clears before each rebuild.
		contentHelper = new HomeItemBuilder(contentLayout, context);
		refreshScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(this);
		refreshScrollView.setOnPullRefreshListener(pullListener);
		refreshScrollView.getRefreshableView().setHorizontalScrollBarEnabled(false);
		refreshScrollView.getRefreshableView().setVerticalScrollBarEnabled(false);
		return layout;
	}
	
	private void showLoadingText(String msg) {
		
		// Posted with a 10 ms delay, so the refreshing state is set from the view's queue after
		// the current work.
		refreshScrollView.postDelayed(new Runnable() {
            public void run() {
            	refreshScrollView.setRefreshing(true);
            }
        }, 10L);
		
	}
	@SuppressLint("UseValueOf")
	final void fillContent(){
		contentHelper.clearViews();
		List<BusinessInfoEntity> list = AppState.servicePageData.items;
		for(int i = 0; i < list.size(); i++){
			// summary must parse as an integer mode. For example, "2" builds mode 2, while a null
			// or non-numeric summary throws and stops the rebuild partway.
			int screenShow = Integer.parseInt(list.get(i).summary);
			BusinessInfoEntity currentEntity = list.get(i);
			contentHelper.buildItemView(screenShow, currentEntity, isLoading, tag);
		}
	}
	final void finishRefresh(){
		refreshScrollView.onRefreshComplete();
		
	}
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
		// The text shows the time stored with servicePageData, not the time of the call.
		String now = CommonUtils.formatDateTime(AppState.servicePageData.dateTime);
		FileLogger.info("RefreshTimeTextView", "查询时间=="+now);
		refreshTimeView.setText("数据更新时间：" + now);
	}
	public ProgressBarView getProgressBar(){
		return progressBar;
	}
	/**
	 * Built at construction, so pullListener is ready when initView registers it.
	 */
	Handler handler = new ServiceFragmentHandler(this);
	HttpService.DataListener callback = new ServiceLoadCallback(this);
	private PullToRefreshBase.OnPullRefreshListener pullListener = new PullRefreshListener(this);
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		
		Date d = new Date();
		String label = d.toLocaleString();
		
	}
	
	public void requestData(boolean isCache){
	
		FileLogger.info("NewServiceActivity", "commit");
		// The "fuwu" key with servicePageData selects this tab's page, and isCache is passed
		// through unchanged.
		HomeService service = new HomeService(context,AppState.servicePageData,"fuwu",callback);
		isLoading = service.loadHome(isCache);
	
	}
	
	/**
	 * 重新加载首页数据
	 */
	public void startLoad() {
		
			
		showLoadingText("正在获取数据");
		requestData(true);
			
	}

	
	/*  (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = BjApplication.mainActivity;
		View view = initView(inflater);
		// The first load passes false, while startLoad and the flag-driven refreshes pass true.
		requestData(false);
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(BjApplication.currentTab == 1) {
			if(BjApplication.getFlag(1)) {
				showLoadingText("正在刷新数据");
				requestData(true);
				// The flag is cleared after the request so the next resume does not reload.
				BjApplication.clearFlag(1);		
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if(getUserVisibleHint()) {
			
			if(BjApplication.getFlag(1)) {
				// This can run before onCreateView, while this view is null, and then flag 1 stays
				// set for a later resume or visible hint.
				if(refreshScrollView != null) {
					showLoadingText("正在刷新数据");
					requestData(true);
					BjApplication.clearFlag(1);	
				}
			}			
		}
	}


}
