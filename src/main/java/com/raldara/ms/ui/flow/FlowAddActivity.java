/*
 * Presents the groups held in the shared BjApplication.flowQueryResult as a tabbed pager, with one
 * FlowAddPackageFragment per group and a tab indicator above it. onCreate either builds the pager
 * at once from a result that already succeeded, or starts a QueryTabRequest whose loadCallback and
 * loadHandler bring the data back later. getStatusBarHeight wires the adapter, indicator and page
 * listener, then selects the first group whose type is 0. Each page the adapter creates is
 * recorded in fragments and announced to pageHandler by its position.
 */
package com.raldara.ms.ui.flow;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.QueryTabRequest;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;
import com.viewpagerindicator.TextTabPageIndicator;

import java.util.HashMap;
import java.util.Vector;

/**
 * Shows one tab per item in BjApplication.flowQueryResult. If that result is missing or has a
 * nonzero code, it is reset and reloaded when the activity is created.
 */
public class FlowAddActivity extends BjBaseFragmentActivity {
    /**
     * Set only when onCreate has to load the groups; it reports through loadCallback.
     */
    QueryTabRequest flowLoader;
    /**
     * Every fragment the adapter creates is appended here in creation order; Vector's methods are
     * synchronized.
     */
    final Vector fragments = new Vector();
    private FlowAddActivity.FlowPagerAdapter pagerAdapter;
    public ViewPager pager;
    private TextTabPageIndicator indicator;
    int pendingIndex;
    private int currentPosition = 0;
    View.OnClickListener dialogClickListener = new FlowAddFinishListener(this); // 本地对话框回调

    /**
     * Dismisses whatever dialog is showing before opening the notice, so a new message replaces
     * the old one; its single button runs dialogClickListener.
     */
    public synchronized void showDialog(String message) {
        DialogUtil.dismiss();
        DialogUtil.showDialog(this, "提示", message, "确定", dialogClickListener, "", null);
    }

    /**
     * Must run only after flowQueryResult.groups is filled, because the adapter counts and titles
     * its tabs from that list when setAdapter and notifyDataSetChanged run.
     */
    public void getStatusBarHeight() {// UI排版
        pagerAdapter = new FlowPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.flowaddpager);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        indicator = (TextTabPageIndicator) findViewById(R.id.flowaddindicator);
        ScreenDimens.setViewSize(indicator, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(80));
        indicator.setViewPager(pager);
        indicator.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        indicator.setOnPageChangeListener(new FlowAddPageChangeListener(this));
        // Opens on the first group of type 0 when there is one, otherwise on tab 0; for example,
        // types 1, 0, 0 open tab 1.
        if (selectFirstAvailable()) {
            pager.setCurrentItem(currentPosition);
            pagerAdapter.notifyDataSetChanged();
        } else {
            pager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
        }
        // shareLayout is inherited and can be null here, hence the check.
        if (shareLayout != null) {
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans groups in order, skipping null entries, and stores the index of the first item whose
     * type is 0 in currentPosition. It returns false and leaves currentPosition unchanged when the
     * list is empty or nothing matches.
     */
    public boolean selectFirstAvailable() {
        boolean found = false;
        for (int i = 0; i < BjApplication.flowQueryResult.groups.size(); i++) {
            if ((BjApplication.flowQueryResult.groups.get(i) != null)
                    && (((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(i)).type == 0)) {
                currentPosition = i;
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        FileLogger.info("FlowAddActivity", "onCreate()");
        // A non-empty subtitle extra replaces the default title.
        String title = this.getIntent().getStringExtra("subtitle");
        if (TextUtils.isEmpty(title)) {
            setTitleText("补充流量", false);
        } else {
            setTitleText(title, false);
        }
        View contentView = getLayoutInflater().inflate(R.layout.flowaddmain, null);
        contentView.setBackgroundColor(Color.WHITE);//设置为白色背景
        addToContent(contentView);//添加到包裹容器内容中显示
        this.getIntent();
        if ((BjApplication.flowQueryResult == null) || (BjApplication.flowQueryResult.result != 0)) {
            // Replaces a missing or failed result with an empty one before loading. The tabs are
            // built only once loadHandler has the data, as the loader fills the groups on its own
            // thread.
            BjApplication.flowQueryResult = new FlowQueryResult();
            DialogUtil.showLoading(this, dialogClickListener, null);
            flowLoader = new QueryTabRequest(this, loadCallback);
            flowLoader.queryWithOs(0);
        } else {
            // The adapter's getCount reads flowQueryResult.groups, so the tabs are built from a
            // loaded result only.
            getStatusBarHeight();
        }
    }

    /**
     * Counts, creates and titles pages straight from the shared groups list, so any change to that
     * list must be followed by notifyDataSetChanged.
     */
    class FlowPagerAdapter extends FragmentPagerAdapter {

        public FlowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            FileLogger.info(simpleClassName, "FlowQueryRecommendEnity.info.size=" + BjApplication.flowQueryResult.groups.size());
            return BjApplication.flowQueryResult.groups.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position yet. After building the page, it sends pageHandler a message whose what
            // is that position.
            FileLogger.info("flowAddActivity", "position==" + position);
            FlowAddPackageFragment fragment = FlowAddPackageFragment.newInstance(position);
            fragments.add(fragment);
            pageHandler.obtainMessage(position, null).sendToTarget();
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each group must be a FlowQueryItem; its name becomes the tab label.
            return ((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(position)).name;// 获取题目
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so these handlers and the callback
     * exist before the loader or adapter can use them.
     */
    final Handler pageHandler = new FlowAddSelectHandler(this);//控制pager跳转实现的handler对象
    Handler  loadHandler = new FlowAddHandler(this);//加载数据后，设置UI的显示的handler对象
    HttpService.DataListener loadCallback = new FlowAddLoadCallback(this);//加载数据完成后的回调函数
    HashMap cacheMap = new HashMap();
    }
