/*
 * Shows the discount home page in a pull-to-refresh scroll view. fetchData has HomeService load
 * into the shared AppState.state, and results come back through loadListener and handler. loadData
 * then rebuilds the item views from AppState.state.items through HomeItemBuilder. A refresh runs
 * when the view is first created, on retry clicks, on a manual pull, and when flag 3 is set while
 * tab 3 is current or the page becomes visible. A receiver for mode broadcasts is registered on
 * the activity context for the fragment's lifetime.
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

@SuppressLint("ClickableViewAccessibility")
public class NewGoodNewsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Page name passed to every item built by loadData.
     */
    public static String pageName = "NewGoodNewsActivity";
    Context context;
    LinearLayout contentLayout;
    TextView refreshTimeText;
    PullToRefreshScrollView refreshScroll;
    WangLuoErrorItem networkErrorItem;
    ImageView errorImage;
    private String simpleName = getClass().getSimpleName();
    /**
     * Starts true and is then replaced by the result of loadHome in fetchData; loadData hands it
     * to every buildItemView call.
     */
    private boolean loading = true;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, both on the same context.
     */
    private BroadcastReceiver modeReceiver = new PullModeReceiver(this);
    Handler handler = new GoodNewsMessageHandler(this);
    HttpService.DataListener loadListener = new GoodNewsLoadListener(this);
    private HomeItemBuilder listAdapter;
    private ProgressBarView progressBar;
    private PullToRefreshBase.OnPullRefreshListener refreshListener = new GoodNewsPullRefreshListener(this);

    /**
     * Needs context set first, because initScreen casts it to Activity; onCreateView assigns it
     * before calling this method.
     */
    private View initView(LayoutInflater inflater) {
        ScreenUtil.initScreen((Activity) context);
        View view = inflater.inflate(R.layout.home_item_pager2, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        contentLayout.setBackgroundColor(ScreenDimens.pageBackgroundColor);
        refreshTimeText = (TextView) view.findViewById(R.id.refresh_time_tv);
        networkErrorItem = (WangLuoErrorItem) view.findViewById(R.id.wangluoitem_error1);
        errorImage = (ImageView) view.findViewById(R.id.img_error);
        progressBar = (ProgressBarView) view.findViewById(R.id.progressBarView);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vp.gravity = Gravity.CENTER_VERTICAL;
        errorImage.setLayoutParams(vp);
        // The builder adds its item views to contentLayout, so loadData's output appears inside
        // the scroll view.
        listAdapter = new HomeItemBuilder(contentLayout, context);
        refreshScroll = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // The fragment's own onRefresh and the separate pull listener are both registered on the
        // same scroll view.
        refreshScroll.setOnRefreshListener(this);
        refreshScroll.setOnPullRefreshListener(refreshListener);
        refreshScroll.getRefreshableView().setHorizontalScrollBarEnabled(false);
        refreshScroll.getRefreshableView().setVerticalScrollBarEnabled(false);
        return view;
    }

    private void refreshDelayed(String text) {
        // Posts a RefreshRunnable to run on the scroll view after 10 ms, not at once.
        refreshScroll.postDelayed(new RefreshRunnable(this), 10);
    }

    @SuppressLint("UseValueOf")
    final void loadData() {
        // Clears the old item views first, so an empty items list leaves an empty layout.
        listAdapter.clearViews();
        List<BusinessInfoEntity> list = AppState.state.items;
        for (int i = 0; i < list.size(); i++) {
            // Each item's summary must be a decimal integer that picks the item layout; for
            // example, "3" builds type 3. A non-numeric summary throws NumberFormatException,
            // which stops the loop and leaves the earlier items built.
            int type = Integer.parseInt(list.get(i).summary);

            listAdapter.buildItemView(type,
                    list.get(i), loading, pageName);
        }
    }

    final void stopRefresh() {
        refreshScroll.onRefreshComplete();
    }

    final void showRefreshTime() {
        refreshTimeText.setVisibility(View.VISIBLE);
        refreshTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        refreshTimeText.setTextColor(ScreenDimens.colorGreyText);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Only the bottom margin is set, dimen12Scaled, which separates the time label from the
        // content below it.
        lp.setMargins(0, 0, 0, ScreenDimens.dimen12Scaled);

        refreshTimeText.setLayoutParams(lp);

        String queryTime = CommonUtils.formatDateTime(AppState.state.dateTime);
        FileLogger.info("RefreshTimeTextView", "查询时间==" + queryTime);
        refreshTimeText.setText("数据更新时间：" + queryTime);
    }

    public ProgressBarView getProgressBar() {
        return progressBar;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        new Date().toLocaleString();
        // Only a pull from the end (pull-up) sends the "scrolltofooter_goodnews" broadcast; a pull
        // from the start does nothing here.
        if (refreshScroll.isRefreshingFromEnd()) {
            Intent intent = new Intent("scrolltofooter_goodnews");
            context.sendBroadcast(intent);
        }
    }

    public void fetchData(boolean refresh) {
        // Sets AppState.state.enabled before each load; HomeService gets that shared state, the
        // "discount" key and loadListener.
        AppState.state.enabled = true;
        HomeService srv = new HomeService(context, AppState.state, "discount", loadListener);
        // The refresh flag goes through to loadHome, and its boolean result is kept for the next
        // loadData.
        loading = srv.loadHome(refresh);
    }

    public void refreshData() {
        // Shows the refreshing indicator first and then starts a forced reload.
        refreshDelayed("正在获取数据");
        fetchData(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SIGN_MODE");
        filter.addAction("BOTH_MODE");
        filter.addAction("START_MODE");
        // From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // apps outside this one cannot deliver the three mode actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(modeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(modeReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Context is the application's main activity rather than getActivity(), and it must be set
        // before initView and fetchData use it.
        context = BjApplication.mainActivity;
        View view = initView(inflater);
        // First load passes false, so it is not a forced refresh.
        fetchData(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(modeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only while tab 3 is current and flag 3 is set, then clears the flag so the
        // refresh happens once.
        if (BjApplication.currentTab == 3) {
            if (BjApplication.getFlag(3)) {
                refreshDelayed("正在刷新数据");
                fetchData(true);
                BjApplication.clearFlag(3);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            if (BjApplication.getFlag(3)) {
                // This can be called before onCreateView, while refreshScroll is still null; the
                // flag then stays set for onResume or a later call.
                if (refreshScroll != null) {
                    refreshDelayed("正在刷新数据");
                    fetchData(true);
                    BjApplication.clearFlag(3);
                }
            }
        }
    }
}
