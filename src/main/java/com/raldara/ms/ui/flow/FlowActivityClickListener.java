/*
 * Dispatches clicks on the flow screen by view id. Each branch reports a product code through
 * BjApplication.sendMessageAlt, puts one tracking event name into the shared map p, and then
 * refreshes, shows a dialog or starts another screen. Most branches also send a separate LLCX
 * click event straight away, while p is sent once after the switch. As a result, a click on an id
 * not listed still sends an empty map. The listener reads and writes FlowActivity fields such as
 * dataLoaded, returningFromLogin, pendingCount and flowIndex, which the refresh listener also
 * changes.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

class FlowActivityClickListener implements View.OnClickListener {
	FlowActivityClickListener(FlowActivity a) { activity = a; }
	FlowActivity activity;
	@Override
	public void onClick(View v) {
		// Filled with exactly one event key by each listed case and sent by the single
		// trackButtonClick call after the switch.
		HashMap<String, String> p = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.wangluoitem_error1: {
			// The error item works as a retry: it shows the 正在刷新 prompt through refreshAfterDelay
			// and then re-runs the order query with argument 1.
			activity.refreshAfterDelay("正在刷新");
			activity.orderPresenter.queryWithOs(1);
			break;
		}
		case R.id.iv_question_mark: {
			BjApplication.sendMessageAlt(ProductCodes.code511910);
			p.put(WebtrendsTracker.paramEvent, "LL_SYLL_WH");
			// Once data has loaded, the dialog shows the plan description held in
			// BjApplication.dataPlan; before that it falls back to the fixed text explaining how
			// carried-over traffic is deducted.
			if (activity.dataLoaded)
				DialogUtil.showDialog(activity, "温馨提示", BjApplication.dataPlan.description,
						"知道了", null, null, null, null, false, false);
			else
				DialogUtil
						.showDialog(
								activity,
								"温馨提示",
								"        当月存在结转流量时，同一类型的流量优先扣减上月结转的流量，再扣减当月套餐内流量。不同类型的流量，按照原有的扣费顺序扣减，计费规则不变。例如:有上月结转的闲时流量，则在闲时上网时先扣减结转闲时流量，用完后扣减当月套餐内闲时流量。",
								"知道了", null, null, null, null, false, false);
			break;
		}
		case R.id.ll_usage_details: {
			BjApplication.sendMessageAlt(ProductCodes.code511911);
			p.put(WebtrendsTracker.paramEvent, "LL_SYMX");
			HashMap<String, String> detailQueryParams = new HashMap<String, String>();
			detailQueryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(detailQueryParams);
			// Usage details open FlowQueryActivity, and code41201 is sent just before the start,
			// in addition to code511911 sent at the top of the case.
			Intent detailIntent = new Intent(activity.activity, FlowQueryActivity.class);
			BjApplication.sendMessageAlt(ProductCodes.code41201);
			activity.activity.startActivity(detailIntent);
			break;
		}

		// detailQueryParams and detailIntent are declared here without braces so the next two
		// cases can reuse them; adding braces would break those cases.
		case R.id.ll_package_details:
			BjApplication.sendMessageAlt(ProductCodes.code511912);
			p.put(WebtrendsTracker.paramEvent, "LL_TCMX");
			HashMap<String, String> detailQueryParams = new HashMap<String, String>();
			detailQueryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(detailQueryParams);
			// Same steps as usage details, but this branch targets FlowQueryPackageActivity and
			// reports code41202.
			Intent detailIntent = new Intent(activity.activity, FlowQueryPackageActivity.class);
			BjApplication.sendMessageAlt(ProductCodes.code41202);
			activity.activity.startActivity(detailIntent);
			break;

		// Reuses the locals declared in the previous case, adds the extra flag = "1" to the
		// intent, and sends no second product code.
		case R.id.ll_classify_details:
			BjApplication.sendMessageAlt(ProductCodes.code511913);
			p.put(WebtrendsTracker.paramEvent, "LL_FLMX");
			detailQueryParams = new HashMap<String, String>();
			detailQueryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(detailQueryParams);
			detailIntent = new Intent(activity.activity,FlowQueryTypeFragment.class);
			detailIntent.putExtra("flag", "1");
			activity.activity.startActivity(detailIntent);
			break;

		// Reuses the same locals; this branch starts the intent through activity itself rather
		// than activity.activity.
		case R.id.ll_flow_usage:
			BjApplication.sendMessageAlt(ProductCodes.code511915);
			p.put(WebtrendsTracker.paramEvent, "LL_LLYJ");
			detailQueryParams = new HashMap<String, String>();
			detailQueryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(detailQueryParams);
			detailIntent = new Intent(activity.activity, FlowQueryUseActivity.class);
			activity.startActivity(detailIntent);
			break;

		case R.id.ll_flow_analysis: {
			BjApplication.sendMessageAlt(ProductCodes.code511914Alt);
			p.put(WebtrendsTracker.paramEvent, "LL_LLFX");
			HashMap<String, String> queryParams = new HashMap<String, String>();
			queryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(queryParams);
			// Only opens the analysis page when isLoggedIn() is true; otherwise it sends the user to
			// login.
			if (BjApplication.isLoggedIn()) {
				// code511914 is sent only after the page has started, separately from
				// code511914Alt, which is sent for every click on this item.
				String url = BjApplication.analysisInfo.analysisUrl;
				Intent intent = new Intent(activity.activity,WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "流量消费分析");
				activity.activity.startActivity(intent);
				BjApplication.sendMessageAlt(ProductCodes.code511914);
			} else {
				CommonUtils.startLoginActivity(activity,GoToActivityUtils.gotoActivityTag);
			}
			break;
		}
		// The add-flow item and the recommendation banner share this branch.
		case R.id.ll_flow_add:
		case R.id.rl_addflow_recommend: {
			BjApplication.sendMessageAlt(ProductCodes.code511916);
			p.put(WebtrendsTracker.paramEvent, "LL_LLBC");
			HashMap<String, String> queryParams = new HashMap<String, String>();
			queryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(queryParams);
			// Until returningFromLogin is set, the branch only sets pendingCount to 1 and returns,
			// so the trackButtonClick(p) call at the end of onClick is skipped for this click.
			if (!activity.returningFromLogin) {
				activity.pendingCount = 1;
				return;
			}
			
			
			FileLogger.info(activity.logTag, "QueryRecomend.size="	+ BjApplication.flowQueryResult.groups.size());
			// With no recommendation groups cached, a reload is set up instead of opening
			// FlowAddActivity: pendingCount 1, flowIndex 2, loaded true, and a delayed refresh
			// with the 正在获取数据 prompt.
			if (BjApplication.flowQueryResult.groups.size() == 0) {
				activity.pendingCount = 1;
				activity.flowIndex = 2;
				activity.returningFromLogin = false;
				activity.loaded = true;
				activity.refreshAfterDelay("正在获取数据");

				// unregisterReceiver throws if recommendReceiver is not registered; the empty
				// catch lets the click finish in that case.
				try {
					activity.unregisterReceiver(activity.recommendReceiver);
				} catch (Exception e) {
				}
			} else {
				Intent addIntent = new Intent(activity.activity,FlowAddActivity.class);
				// Groups exist, so the add screen opens directly with the extra from_type = 2.
				addIntent.putExtra("from_type", 2);
				activity.activity.startActivity(addIntent);
			}
			break;
		}
		case R.id.ll_flow_share: {

			BjApplication.sendMessageAlt(ProductCodes.code511917);
			p.put(WebtrendsTracker.paramEvent, "LL_LLFX");
			HashMap<String, String> queryParams = new HashMap<String, String>();
			queryParams.put(WebtrendsTracker.paramEvent, "LLCX");
			WebtrendsTracker.trackButtonClick(queryParams);

			// A logged-in user sees the progress bar, and a new FirstFamilyFusionService request
			// reports to activity.orderCallback; dataDirty is set to true first, as the refresh
			// listener also does before reloading.
			if (BjApplication.isLoggedIn()) {
				activity.progressBarView.setVisibility(View.VISIBLE);
				BjApplication.dataDirty = true;
				activity.dataAdapter = new FirstFamilyFusionService(
						activity, BjApplication.fusionParam,
						activity.orderCallback);
				activity.dataAdapter.requestFirstFamilyFusion();
			} else {

				CommonUtils.startLoginActivity(activity,
						GoToActivityUtils.gotoActivityTag);
			}
			break;
		}
		}
		// Runs for every case except the early return in the add-flow branch.
		WebtrendsTracker.trackButtonClick(p);
	}
}
