/*
 * Starts FlowQueryUseActivity; the intent is built with activity.activity as its context but
 * started from the FlowActivityDeprecated instance itself.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.view.View;

/**
 * 打开流量使用详情页面的监听器
 */
final class OpenQueryUseListener implements View.OnClickListener {

	final FlowActivityDeprecated activity;
	OpenQueryUseListener(FlowActivityDeprecated activity) {
		this.activity = activity;
	}
			
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, FlowQueryUseActivity.class);
		activity.startActivity(intent);
	}

}
