/*
 * Opens the flow consumption analysis page in WebActivity for the older flow screen. It passes the
 * URL from BjApplication.analysisInfo and a fixed title, then reports code511914 after starting
 * the page. Unlike the newer click listener, it makes no login check.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;

class FlowAnalysisClickListener implements View.OnClickListener {
	FlowAnalysisClickListener(FlowActivityDeprecated a) { activity = a; }
	
	FlowActivityDeprecated activity;

	@Override
	public void onClick(View v) {
		String url = BjApplication.analysisInfo.analysisUrl;
		Intent intent = new Intent(activity.activity, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "流量消费分析");
		activity.activity.startActivity(intent);
		BjApplication.sendMessageAlt(ProductCodes.code511914);
	}
}
