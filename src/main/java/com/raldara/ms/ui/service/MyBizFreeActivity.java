/*
 * Hosts two ViewPager tabs titled by TAB_TITLES, backed by fragments that PageAdapter creates
 * lazily and caches in fields. onCreate sets the title from the "subtitle" extra, builds the pager
 * and tab indicator, sets loaded and calls getStatusBarHeight. Unless pending is set or loaded is
 * false, that method ensures AppState.refreshState exists and starts a TryOrderService with
 * loaderListener. resetFragments and showNetworkError each post a message (0 or 2) to both
 * fragments unless destroyed is set. reportStat sends the statistics codes for a selected tab.
 */
package com.raldara.ms.ui.service;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.UiStyle;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.DualList;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.TryOrderService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.viewpagerindicator.TabLinePageIndicator;

import java.util.HashMap;

public class MyBizFreeActivity extends BjBaseFragmentActivity {

    /**
     * getCount follows this array's length, so adding a title also needs a matching branch in
     * getItem.
     */
    private static final String[] TAB_TITLES = new String[]{"可体验业务", "已体验业务"};
    private TabLinePageIndicator tabIndicator;
    private WangLuoErrorItem errorItem;
    private ViewPager viewPager;
    private PageAdapter pagerAdapter;
    /**
     * Set to this in onCreate and used as the context for dialogs and TryOrderService; it is null
     * before onCreate runs.
     */
    public MyBizFreeActivity activity;
    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private ServiceAdapter freeFragment;
    private MyBizFreeFragment experienceFragment;
    Handler handler = new FreeBizHandler(this);
    /**
     * loaded must be true and pending false for getStatusBarHeight to start a load; destroyed
     * stops fragment messages and the error dialog.
     */
    public boolean loaded, pending, destroyed;
    private HttpService.DataListener loaderListener = new FreeBizLoadListener(this);
    boolean showingDialog = false;

    private View.OnClickListener retryListener = new BizFreeCloseClickListener(this);

    /**
     * Both fragments must already exist, which happens only once PageAdapter.getItem has been
     * called for positions 0 and 1.
     */
    final void resetFragments() {
        if (!destroyed) {
            this.freeFragment.postEmptyMessage(0);
            this.experienceFragment.postEmptyMessage(0);
        }
    }

    final void showNetworkError() {
        // The error view is shown even after destroy; the reload listener, dialog and fragment
        // messages happen only while not destroyed.
        setNetworkErrorVisible(true);
        if (!destroyed) {
            Context context = this.getApplicationContext();
            if (!CommonUtils.isNetworkConnected(context)) {
                setNetworkErrorVisible(true);
            }
            this.errorItem.setOnTipClickListener(new ReloadClickListener(this));
            // The dialog text comes from refreshState.message, run through orDefaultMsg.
            String message = BjApplication.orDefaultMsg(AppState.refreshState.message);
            DialogUtil.showDialog(activity, this.getString(R.string.client_msg_yewu_title),
                    message, "确定", null, null, null);
            this.freeFragment.postEmptyMessage(2);
            this.experienceFragment.postEmptyMessage(2);
        }
    }

    /**
     * Index 0 sends code21004, index 1 sends code21005 then code21004, each with its own tracking
     * event; any other index sends nothing.
     */
    public void reportStat(int index) {
        switch (index) {
            case 0:
                BjApplication.sendMessageAlt(ProductCodes.code21004);
                HashMap<String, String> event9 = new HashMap<String, String>();
                event9.put(WebtrendsTracker.paramEvent, "YW_MFTYY_KTYYW");
                WebtrendsTracker.trackButtonClick(event9);
                break;
            case 1:
                BjApplication.sendMessageAlt(ProductCodes.code21005);
                BjApplication.sendMessageAlt(ProductCodes.code21004);
                HashMap<String, String> event8 = new HashMap<String, String>();
                event8.put(WebtrendsTracker.paramEvent, "YW_MFTYY_YTYYW");
                WebtrendsTracker.trackButtonClick(event8);
                break;

            default:
                break;
        }

    }

    protected void getStatusBarHeight() {
        // A load is skipped while one is pending or before onCreate has set loaded.
        if (pending || !loaded) {
            return;
        }
        if (!showingDialog) {
            DialogUtil.showDialog(activity, retryListener, null);
        }
        if (AppState.refreshState == null) {
            AppState.refreshState = new DualList();
        }
        boolean cleanCache = true;
        TryOrderService requestTask = new TryOrderService(activity, AppState.refreshState, loaderListener, cleanCache);
        // When showingDialog is set, the cached entry under this request's key is removed before
        // loadCached runs.
        if (showingDialog) {
            org.cache.util.DataCache.get(activity).remove(requestTask.cacheKey);
        }
        requestTask.loadCached();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("subtitle");
        if (TextUtils.isEmpty(title)) {
            this.setTitleText("免费体验", false);
        } else {
            this.setTitleText(title, false);
        }
        activity = this;
        View view = this.getLayoutInflater().inflate(R.layout.mybizfree, null);
        this.errorItem = this.getNetworkErrorView();
        addToContent(view);
        ((LinearLayout) view).setOrientation(1);
        view.setBackgroundColor(UiStyle.pageBgColor);
        view.setPadding(UiStyle.margin, UiStyle.margin, UiStyle.margin, UiStyle.margin);
        FragmentManager fm = getSupportFragmentManager();
        this.pagerAdapter = new PageAdapter(fm);
        viewPager = (ViewPager) view.findViewById(R.id.mybizfreepager);
        viewPager.setBackgroundColor(Color.WHITE);
        viewPager.setAdapter(this.pagerAdapter);
        tabIndicator = (TabLinePageIndicator) view.findViewById(R.id.mybizfreeindicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        // loaded is set just before the first call so that call passes its guard.
        loaded = true;
        getStatusBarHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class PageAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // A cached fragment is reused, so the pager and resetFragments always refer to the
            // same instances.
            if (position == 0) {
                if (MyBizFreeActivity.this.freeFragment == null) {
                    MyBizFreeActivity.this.freeFragment = new ServiceAdapter();
                }
                fragment = MyBizFreeActivity.this.freeFragment;
            } else if (position == 1) {
                // code512211 is sent each time the adapter is asked for the second tab, not only
                // on first creation.
                BjApplication.sendMessageAlt(ProductCodes.code512211);
                if (MyBizFreeActivity.this.experienceFragment == null) {
                    MyBizFreeActivity.this.experienceFragment = new MyBizFreeFragment();
                }
                fragment = MyBizFreeActivity.this.experienceFragment;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the two-entry array.
            return TAB_TITLES[position % TAB_TITLES.length].toUpperCase();
        }
    }
}
