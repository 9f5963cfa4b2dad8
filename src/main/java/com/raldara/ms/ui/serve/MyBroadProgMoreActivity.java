/*
 * Shows a read-only table of broadband orders taken from the application-wide order list, one
 * inflated row per order. onCreate inflates the page layout, calls getStatusBarHeight to fill its
 * row container, and only then attaches the page with addContent. Four private switch helpers turn
 * integer codes for business type, billing cycle, bandwidth and status into display labels,
 * returning null for any code they do not list. Rows are built once per creation and never
 * refreshed.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.config.BroadOrderInfo.BroadOrderItem;

public class MyBroadProgMoreActivity extends BjBaseActivity {

	/**
	 * rowContainer gets one child per order; moreView is the detached page root that every view
	 * lookup goes through.
	 */
	private LinearLayout rowContainer;
	private View moreView;

	/**
	 * Maps codes 1 to 4 to the labels 2M, 4M, 10M and 20M; any other code, including 0, returns
	 * null. For example, a bandwidth of 3 fills the cell with "10M".
	 */
	private String bandwidthName(int type) {
		String str = null;
		switch (type) {
		case 1:
			str = "2M";
			break;
		case 2:
			str = "4M";
			break;
		case 3:
			str = "10M";
			break;
		case 4:
			str = "20M";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Maps business type codes 1 to 5 to their labels; any other code returns null.
	 */
	private String businessTypeName(int type) {
		String str = null;
		switch (type) {
		case 1:
			str = "新装";
			break;
		case 2:
			str = "销户";
			break;
		case 3:
			str = "移机";
			break;
		case 4:
			str = "续费";
			break;
		case 5:
			str = "其它";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Maps billing cycle codes 1 to 5 (one month up to three years) to their labels; any other
	 * code returns null.
	 */
	private String bundleTypeName(int type) {
		String str = null;
		switch (type) {
		case 1:
			str = "包整月";
			break;
		case 2:
			str = "包半年";
			break;
		case 3:
			str = "包整年";
			break;
		case 4:
			str = "包两年";
			break;
		case 5:
			str = "包三年";
			break;
		default:
			break;
		}
		return str;
	}

	// Fills the container with one table row per broadband order
	private void getStatusBarHeight() {

		// Lookups go through moreView rather than the activity, because this runs before
		// addContent attaches moreView.
		RelativeLayout mainContainer = (RelativeLayout) moreView
				.findViewById(R.id.layout);
		rowContainer = (LinearLayout) moreView.findViewById(R.id.alllayout);
		mainContainer.setPadding(Dimens.pagePadding, Dimens.pagePadding,
				Dimens.pagePadding, Dimens.pagePadding);

		// Reads the shared list on every pass, so it must be non-null when the activity is
		// created; an empty list leaves the container with no rows.
		for (int i = 0; i < BjApplication.broadOrderInfo.orderList.size(); i++) {
			// Each row is inflated with no parent and then added at the end. The serial number and
			// operator id are joined to "" so that their text form is what gets set.
			View rowView = getLayoutInflater().inflate(
					R.layout.broad_progtablelayout, null);
			((TextView) rowView.findViewById(R.id.jylsh)).setText(""
					+ ((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).serialNumber);
			((TextView) rowView.findViewById(R.id.yhxm))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).userName);
			((TextView) rowView.findViewById(R.id.lxdh))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).phone);
			((TextView) rowView.findViewById(R.id.lxyx))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).email);
			((TextView) rowView.findViewById(R.id.qtlxfs))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).otherContact);
			((TextView) rowView.findViewById(R.id.khdz))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).address);
			((TextView) rowView.findViewById(R.id.ywbllx))
					.setText(businessTypeName(
							((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).businessType));
			((TextView) rowView.findViewById(R.id.jfzqllx))
					.setText(bundleTypeName(
							((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).billingCycleType));
			((TextView) rowView.findViewById(R.id.kddw))
					.setText(bandwidthName(
							((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).bandwidth));
			((TextView) rowView.findViewById(R.id.yyazsj))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).appointmentTime);
			((TextView) rowView.findViewById(R.id.slsj))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).acceptTime);
			((TextView) rowView.findViewById(R.id.bgsj))
					.setText(((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).changeTime);
			((TextView) rowView.findViewById(R.id.czygh)).setText(""
					+ ((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).operatorId);
			((TextView) rowView.findViewById(R.id.zt)).setText(statusName(
					((BroadOrderItem) BjApplication.broadOrderInfo.orderList.get(i)).status));
			rowContainer.addView(rowView);
		}
	}

	/**
	 * Maps status codes 1 to 11 to the workflow stage labels; any other code returns null.
	 */
	private String statusName(int type) {
		String str = null;
		switch (type) {
		case 1:
			str = "分公司接口组处理";
			break;
		case 2:
			str = "营业厅经理组处理";
			break;
		case 3:
			str = "营业员处理";
			break;
		case 4:
			str = "正式受理";
			break;
		case 5:
			str = "已提交正式订单，待上门安装";
			break;
		case 6:
			str = "安装失败";
			break;
		case 7:
			str = "安装成功";
			break;
		case 8:
			str = "订单受理与开通预约";
			break;
		case 9:
			str = "现场开通";
			break;
		case 10:
			str = "资源配置";
			break;
		case 11:
			str = "审核不通过";
			break;
		default:
			break;
		}
		return str;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("业务办理", false);
		// moreView must be inflated before getStatusBarHeight runs, since that method reads every
		// view from it.
		moreView = getLayoutInflater().inflate(R.layout.broad_progmorelayout,
				null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		moreView.setLayoutParams(params);
		getStatusBarHeight();
		addContent(moreView);
	}

	@Override
	protected void onResume() {
		// Only delegates, so the table is not rebuilt on resume. Changes to the order list show
		// only after the activity is created again.
		super.onResume();
	}
}
