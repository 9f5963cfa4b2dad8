/*
 * Shows a three-tab bill screen. The account tab is built from the account list and score info,
 * the fee tab from the fee records, and the history tab from the query month, query items and
 * history records. The tabs read these fields only when the adapter creates them, so the setters
 * must run before the pager is built. onCreateView builds the pager at once only when account data
 * or score info is already present; otherwise the pager waits for showResult(true). On failure,
 * showResult switches to the error layout and shows a message there and in a dialog. Each rebuild
 * makes a fresh BillPagerAdapter whose item ids do not overlap those of earlier adapters.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspire.util.AspLog;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.ConfirmDialog;
import com.viewpagerindicator.TabBluePageIndicator;

import java.util.List;

@SuppressLint("ValidFragment")
public class BillHistoryFragment extends Fragment {
	private BillPagerAdapter pagerAdapter;
	/**
	 * Handed to the fee tab when the adapter creates it; changing it later does not reach an
	 * existing tab until the adapter is rebuilt.
	 */
	private List feeRecords;
	private String extraText = null;
	private LayoutInflater inflater;
	/**
	 * Set to 1 by initViews when it opens on the fee tab for lack of history, and reset to -1 by
	 * setIndicatorIndex; package-private, so readable within the package.
	 */
	int initialPage;
	private static final String[] tabTitles = {"账户信息", "费用明细", "通信量明细"};
	private View rootView;
	public List historyRecords;
	private String queryMonth;
	private List queryItems;
	/**
	 * The error layout inflated for this fragment's own view.
	 */
	private LinearLayout errorLayout;
	private LinearLayout successLayout;
	private LinearLayout totalLayout;
	/**
	 * Selects the left offset of the month marker in initViews: index n uses scaleTable[n * 98 +
	 * 24].
	 */
	private int indicatorIndex=0;
	/**
	 * Counts the adapters created so far; each BillPagerAdapter takes the current value as its
	 * generation and increments it.
	 */
	private int adapterGeneration = 0;
	private List accountList=null;
	private MyBillActivity.BillList scoreInfo=null;
	/**
	 * Shows the message in the tv_msg view under the given root, using a fixed no-data text when
	 * the message is null or empty; the reassignment changes only the local parameter, not the
	 * extraText field.
	 */
	private void setEmptyText(View emptyView, String extraText) {
		if (extraText == null || extraText.equals("")) {
			extraText = "该月没有历史账单数据";
		}
		TextView t = (TextView) emptyView.findViewById(R.id.tv_msg);
		t.setText("");
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		t.setPadding(ScreenDimens.scaleTable[32], ScreenDimens.scaleTable[80],
				ScreenDimens.scaleTable[10], 0);
		t.setLayoutParams(llp);
		t.setText(extraText);
		t.setTextColor(ScreenDimens.colorDarkGrey);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[32]);
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setText(extraText);
	}

	/**
	 * Must run before initViews to move the month marker; it also resets initialPage to -1.
	 */
	public void setIndicatorIndex(int index) {
		this.indicatorIndex = index;
		initialPage = -1;
	}
	/**
	 * Builds the header, recharge button and tab pager inside the given root; it calls
	 * getActivity() and getChildFragmentManager(), so the fragment must be attached. Each call
	 * replaces pagerAdapter with a new adapter.
	 */
	public void initViews(View view){
		LinearLayout indicatorParent = (LinearLayout) view.findViewById(R.id.indicatorparent);
		indicatorParent.setPadding(0, ScreenDimens.scaleTable[20], 0, 0);
		totalLayout=(LinearLayout) view.findViewById(R.id.totalLayout);
		
		LinearLayout billBackground = (LinearLayout) view.findViewById(R.id.billbg);
		billBackground.setBackgroundResource(R.drawable.mybillbg);
		LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorlayout);
		indicatorLayout.setPadding(ScreenDimens.scaleTable[12], ScreenDimens.scaleTable[20], ScreenDimens.scaleTable[12], ScreenDimens.scaleTable[0]);
		// 设置月份指示器的位置
		ImageView mIndicatorImage = (ImageView) view.findViewById(R.id.monthindication);
		mIndicatorImage.setBackgroundResource(R.drawable.monthindication);
		MyMobileFragment.setSize(mIndicatorImage, ScreenDimens.scaleTable[44], ScreenDimens.scaleTable[23]);
		LinearLayout indicatorContainer = (LinearLayout) mIndicatorImage.getParent();
		// Example: indicatorIndex 0 uses scaleTable[24], and indicatorIndex 2 uses
		// scaleTable[220].
		indicatorContainer.setPadding(ScreenDimens.scaleTable[this.indicatorIndex * 98 + 24], 0, 0, 0);
		// End 设置月份指示器的位置
		TextView tip = (TextView) view.findViewById(R.id.prompt);
		tip.setText("温馨提示：本页面数据仅供参考使用，详细内容以营业厅查询为准。");
		tip.setTextColor(ScreenDimens.colorDarkGrey);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		
		// 星级设置
		TextView tv_about_star = (TextView) view.findViewById(R.id.tv_about_star);
		TextView tv_click_here = (TextView) view.findViewById(R.id.tv_click_here);

		tv_about_star.setText("了解星级");
		tv_about_star.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		tv_click_here.setText("点击这里");
		tv_click_here.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[24]);
		tv_click_here.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_click_here.setOnClickListener(new StarLevelClickListener(this));
		// End 星级设置

		String chargeText = UserPrefs.getString(getActivity(), "recharge_title");
		if (TextUtils.isEmpty(chargeText)) {
			chargeText = "充值交费";
		}
		TextView recharge = (TextView) view.findViewById(R.id.pay);
		MyMobileFragment.setSize(recharge, ScreenDimens.scaleTable[680], ScreenDimens.scaleTable[90]);
		recharge.setBackgroundResource(R.drawable.loginbtn);
		recharge.setText(chargeText);
		recharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
		recharge.setOnClickListener(new ChargeFeeClickListener(this));
		
		// The child fragment manager makes the tab fragments belong to this fragment rather than
		// to the activity.
		FragmentManager fm = getChildFragmentManager();
		pagerAdapter = new BillPagerAdapter(fm);
		ViewPager mViewPager = (ViewPager) view.findViewById(R.id.mybillhistorypager);
		mViewPager.setAdapter(pagerAdapter);

		TabBluePageIndicator mIndicator = (TabBluePageIndicator) view.findViewById(R.id.mybillhistoryindicator);
		mIndicator.setViewPager(mViewPager);
		// With any history records the pager opens on the history tab (index 2); otherwise it
		// opens on the fee tab (index 1) and records that in initialPage.
		if (historyRecords != null && historyRecords.size() > 0) {
			mViewPager.setCurrentItem(2);
		} else {
			initialPage = 1;
			mViewPager.setCurrentItem(1);
		}
		// A limit of 2 with three tabs keeps every tab alive from any page, so swiping does not
		// destroy and recreate tabs.
		mViewPager.setOffscreenPageLimit(2);
		mIndicator.setOnPageChangeListener(new ServicePageChangeListener(this));
	}
	public void setScoreInfo(MyBillActivity.BillList billList) {
		this.scoreInfo = billList;
	}
	public void setQueryData(String month, List items) {
		this.queryMonth = month;
		this.queryItems = items;
	}
	public void setAccountList(List accountlist) {
		this.accountList = accountlist;
	}
	/**
	 * Requires onCreateView to have run, since it reads successLayout, errorLayout and rootView.
	 * On success it swaps to the success layout and rebuilds if still attached; on failure it
	 * swaps to the error layout and shows the message.
	 */
	public void showResult(boolean isSuccess, String msg) {
		if (isSuccess) {
			if (successLayout.getVisibility() == View.GONE) {
				successLayout.setVisibility(View.VISIBLE);
			}
			if (errorLayout.getVisibility() ==View.VISIBLE) {
				errorLayout.setVisibility(View.GONE);
			}
			// initViews needs an attached activity, so a detached fragment only gets its layouts
			// switched.
			if (getActivity() == null) {
				return;
			}
			// Rebuilds the header and creates a new adapter with new item ids, so the tabs are
			// created again with the current data.
			initViews(rootView);
			pagerAdapter.notifyDataSetChanged();
		} else {
			if (successLayout.getVisibility() == View.VISIBLE) {
				successLayout.setVisibility(View.GONE);
			}
			if (errorLayout.getVisibility() == View.GONE) {
				errorLayout.setVisibility(View.VISIBLE);
			}
			// A null or empty message shows the default no-data text here, while the dialog still
			// receives the message as passed.
			setEmptyText(rootView, msg);
			if (getActivity() != null) {
				new ConfirmDialog().show(getActivity(), "温馨提示", msg, "确定", null, null, null, null, true, false);
			}
		}
	}

	public void setFeeList(List feeList) {
		this.feeRecords = feeList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		AspLog.i("adapter", "billHistory  onCreateView");
		this.inflater = inflater;
		// Inflated with no parent, so the layout_ attributes on the XML root are not applied.
		View view = inflater.inflate(R.layout.mybillhistory,
				null);
		this.rootView = view;
		successLayout = (LinearLayout) view.findViewById(R.id.history_success_layout);
		errorLayout = (LinearLayout) view.findViewById(R.id.history_error_layout);
		totalLayout=(LinearLayout) view.findViewById(R.id.totalLayout);
		// The pager is built now only when account data or score info is ready; otherwise the tabs
		// are built later by showResult(true).
		if((accountList!=null&&accountList.size()>0)||scoreInfo!=null)
			initViews(view);
		return this.rootView;
	}

	/**
	 * Creates each tab from the outer fragment's fields at the moment the pager first requests
	 * that tab.
	 */
	private class BillPagerAdapter extends FragmentPagerAdapter
	{
		private final long idBase;

		public BillPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			// Example: the first adapter gets base 0 and ids 0-2, and the second gets base 3 and
			// ids 3-5. FragmentPagerAdapter tags fragments by item id, so the new ids make it
			// create new tab fragments instead of reusing the old ones.
			idBase = (long) (adapterGeneration++) * tabTitles.length;
		}

		@Override
		public long getItemId(int position) {
			return idBase + position;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0-2 return null; getCount keeps the pager within that range.
			Fragment fragment = null;
      		if (position == 0){
            	AspLog.i("history","score=="+scoreInfo+"  account=="+accountList);
            	fragment = MyBillFragment.newInstance(accountList, scoreInfo);
            }else if (position == 1){
            	BillHistoryGroupFragment groupFragment = BillHistoryGroupFragment.newInstance();
            	fragment = groupFragment;
            	// The fee records are handed to the group fragment after it is created, not
            	// through newInstance.
            	groupFragment.setItems(BillHistoryFragment.this.feeRecords);
            }else if (position == 2){
            	fragment = MyBillHistoryFragment.newInstance(
            			queryMonth,
            			queryItems,
            			historyRecords);
			}
			return  fragment;
   }

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position within the three titles; for example, position 4 gives
			// index 1.
			return tabTitles[(position % tabTitles.length)].toUpperCase();
		}
	}
}
