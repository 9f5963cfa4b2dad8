/*
 * Pages through the plan categories in the shared BjApplication.dataPlan. A FragmentPagerAdapter
 * makes one FlowQueryTypeDetailFragment per plan item, keyed by the item's type, and a circle
 * indicator is bound to the pager. When the isJs extra equals "isJs" it starts a
 * ClassifyDataLoader and shows a waiting dialog; otherwise an empty plan list raises an alert with
 * the plan's remark. A flag extra picks the starting page by type.
 */
package com.raldara.ms.ui.flow;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.request.ClassifyDataLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;
import com.viewpagerindicator.CirclePageIndicator;

public class FlowQueryTypeFragment extends BjBaseFragmentActivity {
	private String TAG = "FlowQueryTypeFragment";

	ViewPager viewPager;
	FlowTypePagerAdapter pagerAdapter;
	private CirclePageIndicator pageIndicator;
	private String isJs;
	private HttpService.DataListener dataListener = null;
	Handler typeHandler = null;
	View.OnClickListener dialogClickListener = new QueryTypeCloseListener(this);

	/**
	 * Dismisses any current dialog first so only one shows. The single button runs
	 * dialogClickListener, and any failure while showing is swallowed.
	 */
	public synchronized void showDialog(String msg) {
		DialogUtil.dismissDialog();
		try {
			DialogUtil.showDialog(this, "提示", msg, "确定", this.dialogClickListener, "", null);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the index of the first plan item whose type equals the parsed value, or 0 when none
	 * match, so a miss looks like a match on the first page. For types 3, 5, 7, "5" gives 1 and
	 * "9" gives 0. A non-numeric string makes Integer.valueOf throw NumberFormatException.
	 */
	public int indexOfType(String type) {
		int resultIndex = 0;
		for (int i = 0; i < BjApplication.dataPlan.planItems.size(); i++) {
			if (((DataPlan.PlanItem) BjApplication.dataPlan.planItems.get(i)).type == Integer.valueOf(type)) {
				resultIndex = i;
				break;
			}
		}
		return resultIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subtitle = getIntent().getStringExtra("subtitle");
		if (TextUtils.isEmpty(subtitle)) {
			setTitleText("分类明细",false);
		} else {
			setTitleText(subtitle,false);
		}

		View baseLayout = this.getLayoutInflater().inflate(R.layout.flowquerytype, null);

		this.addToContent(baseLayout);
		String flagType = getIntent().getStringExtra("flag");
		// Missing flag and isJs extras become empty strings, so the equals calls below never see
		// null.
		if (flagType == null) {
			flagType = "";
		}
		isJs = getIntent().getStringExtra("isJs");
		if (isJs == null) {
			isJs = "";
		}
		pagerAdapter = new FlowTypePagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) baseLayout.findViewById(R.id.flowquerytypepager);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator) baseLayout.findViewById(R.id.flowquerytypeindicator);
		pageIndicator.setViewPager(viewPager);

		typeHandler = new FlowQueryTypeHandler(this);

		if (isJs.equals("isJs")) {
			dataListener = new QueryTypeLoadCallback(this);
			new ClassifyDataLoader(this, dataListener).loadData(0);
			DialogUtil.showDialog(this, new QueryTypeFinishListener(this), "提示");
		} else {
			if (BjApplication.dataPlan.planItems.size() == 0) {
				showDialog(BjApplication.orDefaultMsg(BjApplication.dataPlan.remark));
			}
		}

		// The page comes from whatever dataPlan holds at this point; an empty flag leaves the
		// pager on page 0.
		if (!flagType.equals("")) {
			viewPager.setCurrentItem(indexOfType(flagType));
		}
		if (this.shareLayout != null) {
			shareLayout.setVisibility(View.VISIBLE);
		}
	}

	class FlowTypePagerAdapter extends FragmentPagerAdapter {

		public FlowTypePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Reads the live shared list on each call, so the page count follows later changes to
			// dataPlan.
			FileLogger.info(TAG, "g_tmpFlowQueryTypeEnity.info.size=" + BjApplication.dataPlan.planItems.size());
			return BjApplication.dataPlan.planItems.size();
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return FlowQueryTypeDetailFragment.newInstance(((DataPlan.PlanItem) BjApplication.dataPlan.planItems.get(position)).type + "");
		}

		/**
		 * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
		 * so pages are rebuilt from the current planItems.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
