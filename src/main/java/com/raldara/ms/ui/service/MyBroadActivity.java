/*
 * Broadband home screen with two swipeable tabs, an introduction page and a self-service page. It
 * inflates a shared layout into the base activity's content area, then attaches a ViewPager backed
 * by a FragmentPagerAdapter and binds the tab indicator to it. The "currenttab" extra (default 0)
 * is handed to the indicator, and "currentsubtab" is kept in a public field.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.viewpagerindicator.TabGreenPageIndicator;

public class MyBroadActivity extends BjBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Intent intent = getIntent();
        int index = intent.getIntExtra("currenttab", 0);
        currentSubTab = intent.getIntExtra("currentsubtab", 0);
        // 设置主标题
        setTitleText("我的宽带", false);
        // 设置内容视图
        View child = getLayoutInflater().inflate(R.layout.mybizmain, null);
        addToContent(child);

        // Pads the indicator bar with ScreenDimens.dimen10 on every side and gives it a white
        // background.
        LinearLayout indicatorlayout = (LinearLayout) findViewById(R.id.mybizindicatorlayout);
        indicatorlayout.setPadding(ScreenDimens.dimen10,
                ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        indicatorlayout.setBackgroundColor(Color.WHITE);
        // 添加viewPager
        mAdapter = new TabPagerAdapter(
                getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.mybizpager);
        mPager.setAdapter(mAdapter);

        // 添加标签
        mIndicator = (TabGreenPageIndicator) findViewById(R.id.mybizindicator);
        mIndicator.setViewPager(mPager);
        // Passes the requested tab index from the intent to the indicator after it has been bound
        // to the pager.
        mIndicator.a(index);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages, one per title in TAB_TITLES.
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment f = null;
            // getCount limits positions to 0 and 1, so the null fallback for any other position is
            // not requested by the pager.
            if (position == 0) {
                f = new BroadIntroFragment();
            } else if (position == 1) {
                f = new BroadLoginFragment();
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position % TAB_TITLES.length].toUpperCase();
        }
    }

    private TabGreenPageIndicator mIndicator;
    private static final String[] TAB_TITLES = {"活动介绍", "自助服务"};
    private ViewPager mPager;
    private TabPagerAdapter mAdapter;

    /**
     * Holds the "currentsubtab" extra, default 0. It is public so other code can read it.
     */
    public int currentSubTab = 0;

}
