/*
 * A two-tab screen for top-up and payment history. onCreate creates a PayHistoryTask with a
 * LoadCallback and shows a progress dialog only when no cached history exists, then always
 * requests the history. LoadCallback turns the outcome into messages for the handler, what 1 on
 * finish and what 2 with a tip on error. getStatusBarHeight inflates the pager and tabs, and the
 * history fragment gets billList as it stands when the adapter creates it.
 */
package com.raldara.ms.ui.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.PayHistoryTask;
import com.raldara.ms.ui.view.DialogUtil;
import com.viewpagerindicator.TabBluePageIndicator;

import java.util.List;

/**
 * 充值缴费 界面
 */
public class RechargeActivity extends BjBaseFragmentActivity {

	/**
	 * Guards showLoading and hideLoading so repeated calls neither show nor dismiss the dialog
	 * twice.
	 */
	private boolean loading = false;

	private PayHistoryTask dataLoader;

	private List billList;

	private final Handler handler = new RechargeMessageHandler(this);

	final void getStatusBarHeight() {
		addToContent(getLayoutInflater().inflate(R.layout.myscorepager, null));
		LinearLayout tabLayout = (LinearLayout)findViewById(R.id.indicatorlayout);
		// The same padding on all four sides of the tab bar.
		tabLayout.setPadding(ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[20]);
		tabLayout.setBackgroundColor(0xffffffff);
		PagerAdapter2 adapter2 = new PagerAdapter2(getSupportFragmentManager());
		ViewPager vp = (ViewPager) findViewById(R.id.mybillpager);
		vp.setAdapter(adapter2);
		TabBluePageIndicator mIndicator = (TabBluePageIndicator) findViewById(R.id.mybillindicator);
		mIndicator.setViewPager(vp);
	}

	private void showLoading() {
		if (!loading) {
			loading = true;
			DialogUtil.showProgress(this, new RechargeNoopClickListener(this), null);
		}
	}

	final void hideLoading() {
		if (loading) {
			loading = false;
			DialogUtil.dismissProgress();
		}
	}

	/**
	 * Fixed two pages: top-up first, history second. Positions other than 0 and 1 would return
	 * null, but getCount keeps them from being requested.
	 */
	private class PagerAdapter2 extends FragmentPagerAdapter {
		public PagerAdapter2(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return 2;
		}
		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new RechargeFragment();
			} else if (position == 1) {
				RechargeHistoryFragment f = new RechargeHistoryFragment();
				f.setRecords(billList);
				return f;
			}
			return null;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "充值交费" : "交费历史";
		}
	}

	private class LoadCallback implements HttpService.DataListener {
		@Override
		public void loadDataError(int errorCode, String errorMessage) {
			// pickMessage picks the tip text from the code and message, and it is sent as what 2.
			String tip = MyMobileFragment.pickMessage(errorCode, errorMessage);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = tip;
			handler.sendMessage(msg);
		}
		@Override
		public void loadDataFinish() {
			handler.sendEmptyMessage(1);
		}
	}

	public static class AccountInfo {
		public String time;
		public String channel;
		public String amount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("话费充值", false);
		dataLoader = new PayHistoryTask(this, new LoadCallback());
		// The dialog is shown only when the cache under the task's key is missing or empty; with
		// cached data the request runs without a dialog.
		String billJson = org.cache.util.DataCache.get(this).getAsString(dataLoader.cacheKey);
		if (billJson == null || billJson.length() == 0) {
			showLoading();
		}
		// The request is made whether or not cached data exists.
		dataLoader.requestHistory(null, null);
	}

	/**
	 * Must be set before the adapter creates the history page, since getItem hands over the list
	 * as it is at that moment.
	 */
	public void setBillList(List billList) {
		this.billList = billList;
	}
}
