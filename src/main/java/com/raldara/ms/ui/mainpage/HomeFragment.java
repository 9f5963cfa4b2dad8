/*
 * Hosts the home page. It builds a pull-to-refresh scroll view, loads home data through
 * HomeService into AppState.homeData, and renders its items through HomeItemBuilder. refreshData
 * starts a load, keeps whether a cache was found in hasCache, and reports results through
 * dataLoadCallback. postRefresh shows the refreshing header after a short delay, and finishRefresh
 * cancels a pending header and completes the refresh. After the first load, forced refreshes also
 * run on resume or when the page becomes visible, but only while BjApplication flag 0 is set.
 */
package com.raldara.ms.ui.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.new5.ProgressBarView;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * home page
 */

public class HomeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {


    public static String TAG = "NewHomeActivity";
    Context context;
    LinearLayout contentLayout;
    WangLuoErrorItem errorItem;
    ImageView errorImage;
    PullToRefreshScrollView refreshScrollView;
    String logTag = getClass().getSimpleName();
    private HomeItemBuilder itemBuilder;
    /**
     * True until the first finishRefresh. While it is true, onResume and setUserVisibleHint skip
     * their flag-driven refresh.
     */
    private boolean firstLoad = true;
    /**
     * Holds the result of the last HomeService.loadHome call. refreshItems passes it to every
     * item. When it is false after the first load in onCreateView, a forced refresh starts at
     * once.
     */
    private boolean hasCache = true;
    /**
     * Set in onCreateView while BjApplication reports that first data loading is still running;
     * the forced refresh is then left to WaitLoginRefreshThread.
     */
    private boolean waitingLogin = false;
    //Refresh mode: 0 default loading, 1 forced refresh
    int refreshMode = 0;
    /**
     * message handler on the screen
     */
    Handler handler = new HomeMessageHandler(this);
    /**
     * Handed to each HomeService that refreshData creates, so every load reports its outcome
     * through this one listener.
     */
    HttpService.DataListener dataLoadCallback = new HomeLoadListener(this);


    private ProgressBarView progressBar;
    private TextView refreshTimeView;//刷新时间

    private PullToRefreshBase.OnPullRefreshListener refreshListener = new HomePullRefreshListener(this);
    /**
     * Kept as a single instance so that finishRefresh can remove the same runnable that
     * postRefresh posted.
     */
    private final Runnable headerRunnable = new HomeRefreshRunnable(this);


    /**
     * inflates the page layout and wires up its views
     *
     * @param inflater
     * @return
     */
    private View createContentView(LayoutInflater inflater) {
        // context is cast to Activity here, so onCreateView must assign it before calling this
        // method.
        ScreenUtil.initScreen((Activity) context);
        View view = inflater.inflate(R.layout.home_item_pager2, null);

        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        contentLayout.setBackgroundColor(ScreenDimens.pageBackgroundColor);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshTimeView = (TextView) view.findViewById(R.id.refresh_time_tv);

        errorItem = (WangLuoErrorItem) view.findViewById(R.id.wangluoitem_error1);
        errorImage = (ImageView) view.findViewById(R.id.img_error);
        progressBar = (ProgressBarView) view.findViewById(R.id.progressBarView);
        // The same params object gets CENTER_VERTICAL gravity before it is applied to the error
        // image.
        params.gravity = Gravity.CENTER_VERTICAL;
        errorImage.setLayoutParams(params);
        // Every item view is added into contentLayout, so clearViews in refreshItems empties
        // exactly this layout.
        itemBuilder = new HomeItemBuilder(contentLayout, context);

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // The fragment itself receives onRefresh, while the pull gesture goes to refreshListener.
        refreshScrollView.setOnRefreshListener(HomeFragment.this);
        refreshScrollView.setOnPullRefreshListener(refreshListener);
        refreshScrollView.getRefreshableView().setHorizontalScrollBarEnabled(false);
        refreshScrollView.getRefreshableView().setVerticalScrollBarEnabled(false);
        return view;
    }

    /**
     * Posts headerRunnable to run 10 ms later on the scroll view. If the load finishes first,
     * finishRefresh removes it before it runs.
     */
    void postRefresh(String text) {
        refreshScrollView.postDelayed(headerRunnable, 10);
    }

    /**
     * Rebuilds the page from scratch: all item views are removed, then one view is built per entry
     * of AppState.homeData.items, using each entry's summary as its view type.
     */
    @SuppressLint("UseValueOf")
    final void refreshItems() {

        itemBuilder.clearViews();
        List<BusinessInfoEntity> data = AppState.homeData.items;
        FileLogger.info("ui", "InitAllUI   data.size==" + data.size());
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // The bill banner (type 0, no entry) goes before the second entry, so types [1, 2,
                // 6] build 1, 0, 2, 6. With a single entry, no banner is added.
                if (i == 1){
                    itemBuilder.buildItemView(0, null, hasCache, TAG);
                }
                // summary must hold a decimal integer. Any other text makes parseInt throw
                // NumberFormatException, which stops the rebuild and leaves only the views built
                // so far.
                Integer flags = Integer.parseInt(data.get(i).summary);
                itemBuilder.buildItemView(flags, data.get(i), hasCache, TAG);
            }
        }

    }

    /**
     * Only the first completed load clears firstLoad and BjApplication flag 0, which turns on the
     * flag-driven refreshes in onResume and setUserVisibleHint.
     */
    final void finishRefresh() {
        FileLogger.info(logTag, "********隐藏下拉刷新");
        if (firstLoad) {
            firstLoad = false;
            BjApplication.clearFlag(0);
        }
        // A header still waiting to show is dropped: a finished load leaves none behind.
        refreshScrollView.removeCallbacks(headerRunnable);
        refreshScrollView.onRefreshComplete();
    }

    public ProgressBarView getProgressBar() {
        return progressBar;
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = new Date().toLocaleString();
    }

    /**
     * @param ishidden true: forced refresh
     * @return
     */
    public boolean refreshData(boolean ishidden) {
        // refreshMode follows the argument: 1 for a forced load, 0 for a default one. The two
        // tracking events fire on every call, whether forced or not.
        FileLogger.info("face", "refreshData");
        if (ishidden) {
            refreshMode = 1;
        } else {
            refreshMode = 0;
        }
        // A new HomeService is built for each call, reading into AppState.homeData. Its loadHome
        // result is stored in hasCache and also returned.
        hasCache = new HomeService( context,  AppState.homeData, "face",dataLoadCallback)
                .loadHome(ishidden);

        HashMap<String, String> paramsAdd = new HashMap<String, String>();
        paramsAdd.put(WebtrendsTracker.paramEvent, "LLCX");
        WebtrendsTracker.trackButtonClick(paramsAdd);

        HashMap<String, String> paramsch = new HashMap<String, String>();
        paramsch.put(WebtrendsTracker.paramEvent, "HFCX");
        WebtrendsTracker.trackButtonClick(paramsch);
        return hasCache;
    }


    /**
     * Starts the forced load first, then posts the header, which appears 10 ms later unless the
     * load has already finished.
     */
    public void forceRefresh() {
        refreshData(true);
        postRefresh("正在刷新数据");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // context is taken from BjApplication.mainActivity rather than from the fragment's host,
        // and it must be set before createContentView casts it.
        context = BjApplication.mainActivity;
        FileLogger.info("New", "onCreateVew()");
        View view = createContentView(inflater);
        // Resets per-view state so that a recreated view starts like the first one: firstLoad is
        // true, the mode is default and homeLoaded is cleared.
        firstLoad = true;
        refreshMode = 0;
        BjApplication.homeLoaded = false;
        if (BjApplication.isFirstDataLoading()) {
            waitingLogin = true;
        } else {
            waitingLogin = false;
        }

        // A default load runs first, and its hasCache result decides below whether a forced
        // refresh follows right away.
        refreshData(false);
        // While first data loading is running, the forced refresh waits for it on a background
        // thread. Otherwise the forced refresh runs now, but only if no cache was found.
        if (waitingLogin) {
            new WaitLoginRefreshThread().start();
        } else if (!hasCache) {
            FileLogger.info(logTag, "onCreateView********没有缓存刷新数据");
            postRefresh("正在刷新数据");
            refreshData(true);
        }
        return view;

    }


    /**
     * Polls BjApplication.isFirstDataLoading every 100 ms until it returns false, then posts the
     * header and forces a refresh. An interrupt only prints a stack trace, and polling goes on.
     * refreshData runs on this thread.
     */
    public class WaitLoginRefreshThread extends Thread {

        @Override
        public void run() {
            while (true) {
                if (!BjApplication.isFirstDataLoading()) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            FileLogger.info(logTag, "WaitLoginRefreshDataThread********登录完成刷新数据");
            postRefresh("正在刷新数据");
            refreshData(true);
        }
    }

    @Override
    public void onResume() {
        String rel = "onResume=============";
        FileLogger.info("resume", rel);
        super.onResume();
        // Refreshes only when the first load has finished, tab 0 is current and flag 0 is set.
        // Clearing the flag afterwards makes this fire once each time the flag is set.
        if (!firstLoad
                && BjApplication.currentTab == 0
                && BjApplication.getFlag(0)) {
            refreshData(true);
            postRefresh("正在刷新数据");
            BjApplication.clearFlag(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Does the same flag-driven refresh as onResume, but on a visibility change. The null
        // check skips calls that arrive before onCreateView has built the scroll view.
        if (!firstLoad&&getUserVisibleHint()&&BjApplication.getFlag(0) && refreshScrollView != null) {
            refreshData(true);
            postRefresh("正在刷新数据");
            BjApplication.clearFlag(0);
        }
    }


}
