/*
 * Shows the free-trial business page of MyBizActivity as two pager tabs: ServiceAdapter at
 * position 0 and MyBizFreeFragment at position 1. onCreateView builds the pager and sets
 * fragmentReady, then calls loadData. loadData starts a TryOrderService that reports back through
 * loadListener. The visibility and dialog methods forward message codes to both child tabs.
 * reloadFromHost sends pull-to-refresh reloads of either tab back into this loading path.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.TryOrderService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;
import com.viewpagerindicator.TabLinePageIndicator;

@SuppressLint("HandlerLeak") public class BizFreeFragment extends BaseFragment{

	/**
	 * Set only at the end of onCreateView; until then loadData does nothing, because the pager and
	 * tabs do not exist yet.
	 */
	public boolean fragmentReady;
	public boolean dataLoaded;

	private ViewPager viewPager;
	private TabLinePageIndicator indicator;
	private BizPagerAdapter pagerAdapter;
	private static final String[] titles = { "可体验业务", "已体验业务" };
	private final OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	private ServiceAdapter freeFragment;
	private MyBizFreeFragment usedFragment;
	public boolean hasError;

	/**
	 * Both tabs are created lazily in getItem, so they must exist before this runs; with hasError
	 * set, neither tab is told anything.
	 */
	final void onBecomeVisible() {
		if (!hasError) {
		freeFragment.postEmptyMessage(0);
		usedFragment.postEmptyMessage(0);
		}
	}

	/**
	 * The alert text comes from AppState.refreshState.message, passed through orDefaultMsg; after
	 * the alert, each tab is sent message 2.
	 */
	final void showBizTitleDialog() {
		if(!hasError){
		String message = BjApplication.orDefaultMsg(AppState.refreshState.message);
		DialogUtil.showAlert(this.currentActivity, getString(R.string.client_msg_yewu_title), message, "确定", null,null, null);
		freeFragment.postEmptyMessage(2);
		usedFragment.postEmptyMessage(2);
		}
	}

	Handler handler4 = new LoadResultHandler(this);

	private HttpService.DataListener loadListener = new SendLoadResultCallback(this);

	/**
	 * When true, loadData skips the loading dialog and first removes the task's cache entry;
	 * reloadFromHost sets it for pull-to-refresh.
	 */
	boolean showedDialog = false;

	/**
	 * Pull-to-refresh of a trial tab (ServiceAdapter, MyBizFreeFragment) reloads the trial lists
	 * through the page that holds the tab: the free-trial tab of MyBizActivity (this fragment, the
	 * tab's parent) or MyBizFreeActivity.
	 */
	static void reloadFromHost(Fragment tabFragment, android.app.Activity activity) {
		Fragment parent = tabFragment.getParentFragment();
		if (parent instanceof BizFreeFragment) {
			BizFreeFragment tab = (BizFreeFragment) parent;
			// Clearing dataLoaded lets loadData's guard pass again, and showedDialog keeps that
			// reload silent and off the cached copy.
			tab.dataLoaded = false;
			tab.showedDialog = true;
			tab.loadData();
		} else {
			// Any tab not nested in this fragment is assumed to live in MyBizFreeActivity; the
			// cast fails for any other host.
			MyBizFreeActivity host = (MyBizFreeActivity) activity;
			host.pending = false;
			host.showingDialog = true;
			host.getStatusBarHeight();
		}
	}

	class BizPagerAdapter extends FragmentPagerAdapter {

		public BizPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside titles; with two titles, position 3 maps to
			// titles[1].
			return titles[position % titles.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {

			// Each position reuses the tab held in a field, so onBecomeVisible and
			// showBizTitleDialog reach the same instance the pager shows; positions other than 0
			// and 1 return null.
			BaseFragment f = null;
			if (position == 0) {
				if (freeFragment == null) {
					freeFragment = new ServiceAdapter();
				}
				f = freeFragment;
			} else if (position == 1) {
				if (usedFragment == null) {
					usedFragment = new MyBizFreeFragment();
				}
				f = usedFragment;
			}
			return f;
		}
	}

	private View.OnClickListener dialogClickListener = new ConfirmFinishClickListener(this);

	/**
	 * Only positions 0 and 1 send an event code; any other position sends nothing.
	 */
	public void logTabEvent(int position){
		 switch(position){
		 case 0:
	        BjApplication.sendMessageAlt(ProductCodes.code21004);
			 break;
		 case 1:
	        BjApplication.sendMessageAlt(ProductCodes.code21005);
			 break;
		 }
	}

	@Override
	protected void loadData() {
		// All three conditions are needed: dataLoaded false, the view built, and the fragment
		// visible. A call from onCreateView while hidden does nothing, so a later call must retry.
		if (dataLoaded == false && fragmentReady && visible) {
			if(!showedDialog) {
				DialogUtil.showLoading(currentActivity, dialogClickListener,null);
			}

			TryOrderService tryTask = new TryOrderService(currentActivity, AppState.refreshState, loadListener, true);

			if(showedDialog) {
				org.cache.util.DataCache.get(currentActivity).remove(tryTask.cacheKey);
			}

			tryTask.loadCached();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		 View rootView = super.onCreateView(inflater, container, savedInstanceState);

		 LinearLayout pagerContainer = (LinearLayout) inflater.inflate(R.layout.mybizfree, null);
		 //清除背景色
		 pagerContainer.setOrientation(LinearLayout.VERTICAL);
		 pagerContainer.setBackgroundColor(Color.WHITE);
		 pagerContainer.setPadding(Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding);
		 FragmentManager fm = getChildFragmentManager();
		 pagerAdapter = new BizPagerAdapter(fm);
		 viewPager = (ViewPager) pagerContainer.findViewById(R.id.mybizfreepager);
		 viewPager.setBackgroundColor(Color.WHITE);
		 viewPager.setAdapter(pagerAdapter);
		 indicator = (TabLinePageIndicator) pagerContainer.findViewById(R.id.mybizfreeindicator);
		 indicator.setViewPager(viewPager);
		 // Assumes the host is MyBizActivity. The tab event is logged here only when the activity
		 // opened on tab 2, which is this page.
		 final MyBizActivity myBiz = (MyBizActivity)getActivity();
		 indicator.a(myBiz.initialSubTab);
		 if(myBiz.initialTab == 2) {
			logTabEvent(myBiz.initialSubTab);
		 }
		 indicator.setOnPageChangeListener(pageChangeListener);
		 // Must be set before loadData below, or that call returns without loading.
		 fragmentReady = true;
		 loadData();
		 addContent(pagerContainer);
		 return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


}
