/*
 * Shows the list of broadband order progress records. onCreate inflates the page, and
 * getStatusBarHeight adds one inflated row per item in the shared AppState.broadBandInfo list.
 * Each row's numeric codes for business type, charge period, bandwidth and processing state become
 * Chinese labels through the four static lookup methods. The filled view is attached with
 * addContentView only after every row has been added.
 */
package com.raldara.ms.ui.service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.BroadBandInfo;
import com.raldara.ms.ui.util.AppState;

/**
 * 更多办理进度页面
 */

public class MyBroadProgMoreActivity extends BjBaseActivity {
	/**
	 * Root of the page, inflated in onCreate. It must exist before getStatusBarHeight runs,
	 * because every child view is found through it.
	 */
	private View moreView;

	private LinearLayout listContainer;
	
	/**
	 * Maps the rate code to a bandwidth label, for example 3 gives "10M". Any code outside 1 to 4
	 * returns null.
	 */
	static String getBandwidthText(int bandwidth) {
		String text = null;
		switch (bandwidth) {
		case 1:
			text = "2M";
			break;
		case 2:
			text = "4M";
			break;
		case 3:
			text = "10M";
			break;
		case 4:
			text = "20M";
			break;
		}
		return text;
	}
	
	/**
	 * Maps the charge code to a package period, for example 2 gives the half-year label. Any code
	 * outside 1 to 5 returns null.
	 */
	static String getPackageTypeName(int type) {
		String typename = null;
		switch (type) {
		case 1:
			typename = "包整月";
			break;
		case 2:
			typename = "包半年";
			break;
		case 3:
			typename = "包整年";
			break;
		case 4:
			typename = "包两年";
			break;
		case 5:
			typename = "包三年";
			break;
		}
		return typename;
	}

	/**
	 * 展示办理进度信息
	 */
	private void getStatusBarHeight() {
		RelativeLayout layout = (RelativeLayout) moreView
				.findViewById(R.id.layout);
		listContainer = (LinearLayout) moreView.findViewById(R.id.alllayout);
		layout.setPadding(ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled,
				ScreenDimens.dimen12Scaled);		

		// Reads the shared list directly, so AppState.broadBandInfo and its items must be filled
		// before this activity is created. An empty list leaves the container with no rows.
		for (int i = 0; i < AppState.broadBandInfo.items.size(); i ++) {
		    BroadBandInfo.BroadBandItem item = (BroadBandInfo.BroadBandItem) AppState.broadBandInfo.items.get(i);
			  
		    View moreinfolayout = null;
		  
		    // Inflated with no parent, so the row's root layout attributes are not applied and
		    // addView gives it default layout params.
		    moreinfolayout = getLayoutInflater().inflate(R.layout.broad_progtablelayout, null);
		    ((TextView) moreinfolayout.findViewById(R.id.jylsh)).setText(item.preOrderId+"");
		    ((TextView) moreinfolayout.findViewById(R.id.yhxm)).setText(item.userName);
		    ((TextView) moreinfolayout.findViewById(R.id.lxdh)).setText(item.contactPhone);
		    ((TextView) moreinfolayout.findViewById(R.id.lxyx)).setText(item.contactMail);
		    ((TextView) moreinfolayout.findViewById(R.id.qtlxfs)).setText(item.otherContact);
		    ((TextView) moreinfolayout.findViewById(R.id.khdz)).setText(item.custAddress);
		    ((TextView) moreinfolayout.findViewById(R.id.ywbllx)).setText(getBizTypeName(item.busiType));
		    ((TextView) moreinfolayout.findViewById(R.id.jfzqllx)).setText(getPackageTypeName(item.chargeType));
		    ((TextView) moreinfolayout.findViewById(R.id.kddw)).setText(getBandwidthText(item.rateType));
		    ((TextView) moreinfolayout.findViewById(R.id.yyazsj)).setText(item.preDate);
		    ((TextView) moreinfolayout.findViewById(R.id.slsj)).setText(item.createDate);
		    ((TextView) moreinfolayout.findViewById(R.id.bgsj)).setText(item.doneDate);
		    ((TextView) moreinfolayout.findViewById(R.id.czygh)).setText(item.opId+"");
		    ((TextView) moreinfolayout.findViewById(R.id.zt)).setText(getStatusText(item.dealState));
			  
		    // Rows are appended in list order, so the display order follows the items list.
		    listContainer.addView(moreinfolayout);
		}
		
	}
	
	/**
	 * 业务办理类型名称
	 * @param type：类型
	 * @return 办理类型
	 */
	static String getBizTypeName(int type) {
		String typename = null;
		switch (type) {
		case 1:
			typename = "新装";
			break;
		case 2:
			typename = "销户";
			break;
		case 3:
			typename = "移机";
			break;
		case 4:
			typename = "续费";
			break;
		case 5:
			typename = "其它";
			break;
		}
		return typename;
	}

	/**
	 * Maps the processing state 1 to 11 to a stage label, for example 5 means the order was
	 * submitted and awaits installation. Any other value returns null.
	 */
	static String getStatusText(int i) {
		String statusText = null;
		switch (i) {
		case 1:
			statusText = "分公司接口组处理";
			break;
		case 2:
			statusText = "营业厅经理组处理";
			break;
		case 3:
			statusText = "营业员处理";
			break;
		case 4:
			statusText = "正式受理";
			break;
		case 5:
			statusText = "已提交正式订单，待上门安装";
			break;
		case 6:
			statusText = "安装失败";
			break;
		case 7:
			statusText = "安装成功";
			break;
		case 8:
			statusText = "订单受理与开通预约";
			break;
		case 9:
			statusText = "现场开通";
			break;
		case 10:
			statusText = "资源配置";
			break;
		case 11:
			statusText = "审核不通过";
			break;

		}
		return statusText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("业务办理", false);
		// Inflated without a parent, so full-size layout params are set explicitly on the next
		// lines.
		moreView = getLayoutInflater().inflate(R.layout.broad_progmorelayout, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		moreView.setLayoutParams(layoutParams);
		// Must come after moreView is inflated, since it looks up the container and row host
		// inside it.
		getStatusBarHeight();
		addContentView(moreView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
