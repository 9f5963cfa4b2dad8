/*
 * Shows the business screen as three tabs in a ViewPager with a text tab indicator; onCreate picks
 * the starting tab and sub-tab from the intent extras. handleTab sends one product code per tab.
 * For the free-trial tab it also logs a Webtrends event and passes the sub-tab to BizFreeFragment
 * once that page exists. showLoadingDialog counts finished loads to dismiss the shared dialog, or
 * on failure shows a message dialog just once.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.SendAppHitRequest;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.viewpagerindicator.TextTabPageIndicator;

import java.util.HashMap;

public class MyBizActivity extends BjBaseFragmentActivity {
	private static final String[] TAB_TITLES = { "业务办理", "已订增值业务", "免费体验" };
	private ViewPager viewPager;
	private TextTabPageIndicator tabIndicator;
	private MyBizActivity.BizPagerAdapter pagerAdapter;
	/**
	 * count is compared with this limit; nothing in this class assigns it.
	 */
	private int maxCount;
	/**
	 * Body text of the message dialog shown by showLoadingDialog(false).
	 */
	private String message;
	private BizFreeFragment bizFragment;//我的业务的免费体验
	public int initialTab = 0;
	public int initialSubTab = 0;
	private final ViewPager.OnPageChangeListener pageListener = new PageChangeListener(
			this);
	private View.OnClickListener confirmListener = new ConfirmClickListener(this);
	private Handler handler = new BizHandler(this);
	boolean loading = false;
	private int count = 0;
	private boolean pending = false;// 用来判断是否需要显示确认对话框

	/**
	 * Tab indexes 0 to 2 each send their own code; other values do nothing.
	 */
	void handleTab(int tabIdx) {
		switch (tabIdx) {
		case 0:
			BjApplication
					.sendMessageAlt(ProductCodes.code21001);
			break;
		case 1:
			BjApplication
					.sendMessageAlt(ProductCodes.code21002);
			break;
		case 2:
			BjApplication
					.sendMessageAlt(ProductCodes.code21003);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put(WebtrendsTracker.paramEvent,
					"YW_MFTY");
			WebtrendsTracker.trackButtonClick(hashMap);
			// bizFragment stays null until getItem builds page 2.
			if (bizFragment != null)
				bizFragment.logTabEvent(initialSubTab);
			break;
		}
	}

	/**
	 * 显示结果对话框 
	 */
	final void showLoadingDialog(boolean flag) {
		// While loading is true, neither the count nor the message dialog changes.
		if (loading)
			return;
		// true counts one finished load and dismisses the dialog once count reaches maxCount; for
		// example, with maxCount 2 the second call dismisses it.
		if (flag) {
			count++;
			if (count >= maxCount) {
				DialogUtil.dismiss();
			}
		} else {
			if (pending)
				return;
			// pending is never reset here, so each activity shows the message dialog only once.
			pending = true;
			DialogUtil.dismiss();
			DialogUtil.showMessage(this,
					getString(R.string.client_msg_yewu_title),
					this.message, "确定", confirmListener,
					null, null);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		if (intent != null) {
			initialTab = intent.getIntExtra("currenttab", 0);
			initialSubTab = intent.getIntExtra("currentsubtab", 0);
			// A starting tab of 3 forces sub-tab 1.
			if (initialTab == 3) {
				initialSubTab = 1;
			}
		}
		setTitleText("我的业务", false);
		View contentView = getLayoutInflater().inflate(R.layout.mybizmain, null);
		addToContent(contentView);
		LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.mybizindicatorlayout);
		indicatorLayout.setBackgroundColor(Color.WHITE);
		ScreenDimens.setViewSize(indicatorLayout, -1,
				ScreenDimens.scaleToScreen(90));
		pagerAdapter = new MyBizActivity.BizPagerAdapter(
				getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.mybizpager);//viewpager的布局
		// With three pages, a limit of 2 keeps every page created.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TextTabPageIndicator) findViewById(R.id.mybizindicator);//indicator的布局
		tabIndicator.a(Color.parseColor("#dee6ea"));
		ScreenDimens.setViewSize(tabIndicator, -1,
				ScreenDimens.scaleToScreen(90));
		tabIndicator.setViewPager(viewPager);
		tabIndicator.b(initialTab);//刚进来确定显示哪个tab
		// The sender is replaced before handleTab sends the first product code.
		BjApplication.msgSender = new SendAppHitRequest(
				this, null);
		handleTab(initialTab);
		// Attached after the direct handleTab call for the starting tab.
		tabIndicator.setOnPageChangeListener(pageListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class BizPagerAdapter extends FragmentPagerAdapter {
		public BizPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return MyBizActivity.TAB_TITLES.length;// 3个tab
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			if (position == 0) {
				fragment = new ServiceBaseFragment();
			} else if (position == 1) {
				fragment = new BusinessListFragment();
			} else if (position == 2) {
				// Kept so that handleTab can forward the sub-tab to this fragment.
				bizFragment = new BizFreeFragment();
				fragment = bizFragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the three titles.
			String title = TAB_TITLES[position % TAB_TITLES.length]
					.toUpperCase();
			return title;
		}
	}
}
