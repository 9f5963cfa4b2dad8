/*
 * Hosts a two-tab pager, one tab for recharging and one for bill history, and starts a BillLoader
 * when the activity is created. PageLoadCallback turns loader results into Handler messages for
 * RechargeMessageHandler: what 1 means the load finished, and what 2 carries the error text in
 * obj. The loading flag keeps the loading dialog from being shown twice, and it lets hideLoading
 * dismiss the dialog only when it is up. The history tab receives the records stored by setRecords
 * when that tab's fragment is created.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjBaseFragmentActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.BaseLoader;
import com.raldara.ms.ui.account.BillLoader;
import com.raldara.ms.ui.view.AlertDialogs;
import com.viewpagerindicator.TabBluePageIndicator;

import org.storage.cache.CacheManager;

import java.util.List;

/**
 * 充值页面
 */
public class RechargeActivity extends BjBaseFragmentActivity {
	private class PageLoadCallback implements BaseLoader.BillCallback {
		public PageLoadCallback() {
		}

		/**
		 * Converts the loader's error code and response code into display text and posts it
		 * through handler, instead of touching any views here.
		 */
		public void loadDataError(int errorCode, String responseCode) {
			String errorMsg = PackageButtonStyler.getErrorMessage(errorCode, responseCode);
			Message message = new Message();
			message.what = 2;
			message.obj = errorMsg;
			handler.sendMessage(message);
		}

		public void loadDataFinish() {
			handler.sendEmptyMessage(1);
		}
	}

	private class RechargePagerAdapter extends FragmentPagerAdapter {
		public RechargePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = new RechargeFragment();
			} else if (position == 1) {
				fragment = new BillHistoryFragment();
				((BillHistoryFragment) fragment).setRecords(records);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "\u5145\u503c\u4ea4\u8d39" : "\u4ea4\u8d39\u5386\u53f2";
		}
	}

	public static class BillRecord {
		/** 日期 */
		public String date;
		/** 金额 */
		public String amount;
		/** 记录号 */
		public String scoreId;
	}

	private BillLoader loader;
	/** 是否正在加载 */
	private boolean loading = false;
	/** 消息接收器 */
	private final Handler handler = new RechargeMessageHandler(this);
	private List records;

	final void initContent() {
		LayoutInflater inflater = this.getLayoutInflater();
		View contentLayout = inflater.inflate(R.layout.myscorepager, null);
		this.addContent(contentLayout);

		LinearLayout indicatorLayout = (LinearLayout) this
				.findViewById(R.id.indicatorlayout);
		indicatorLayout.setPadding(Dimens.sizes[20], Dimens.sizes[20], Dimens.sizes[20],
				Dimens.sizes[20]);
		indicatorLayout.setBackgroundColor(0xFFFFFFFF);

		RechargeActivity.RechargePagerAdapter adpter = new RechargeActivity.RechargePagerAdapter(
				this.getSupportFragmentManager());
		ViewPager pager = (ViewPager) this.findViewById(R.id.mybillpager);
		pager.setAdapter(adpter);

		TabBluePageIndicator indicator = (TabBluePageIndicator) this
				.findViewById(R.id.mybillindicator);
		indicator.setViewPager(pager);
	}

	/**
	 * 显示加载提示框
	 */
	private void showLoading() {
		// The guard stops repeated calls from stacking dialogs. The retry listener is given this
		// activity.
		if (!loading) {
			loading = true;
			AlertDialogs.showLoading(this, new RechargeRetryListener(this), null);
		}
	}

	/**
	 * 隐藏加载提示框
	 */
	final void hideLoading() {
		if (loading) {
			loading = false;
			AlertDialogs.dismissLoading();
		}
	}

	public void setRecords(List records) {
		this.records = records;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.updateTitle("\u8bdd\u8d39\u5145\u503c", false);

		loader = new BillLoader(this, new PageLoadCallback());
		CacheManager cacheManager = CacheManager.getInstance(this);
		// The dialog is shown only when the cache entry under the loader's key is absent or empty.
		// The load is started in both cases.
		String data = cacheManager.getString(loader.cacheKey);
		if (data == null || data.length() == 0) {
			this.showLoading();
		}
		loader.load(null, null);
	}
}
