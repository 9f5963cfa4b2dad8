/*
 * Shows a tip dialog with the server's tip message once the activity reports dataLoaded, and a
 * fixed carry-over explanation before that.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 流量提示的点击监听器。
 * 数据已加载时显示服务端返回的提示信息；
 * 否则显示默认的结转流量说明。
 */
final class DeprecatedTipListener implements View.OnClickListener {
	final FlowActivityDeprecated activity;
	
	DeprecatedTipListener(FlowActivityDeprecated activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.dataLoaded) {
			// tipInfo.message is read at click time, so the dialog shows whatever the shared tip
			// holds at that moment.
			DialogUtil.showAlert(activity, "温馨提示", BjApplication.tipInfo.message, "知道了", null, null, null, null, false, false);
		} else {
			DialogUtil.showAlert(activity,"温馨提示"
					, "        当月存在结转流量时，同一类型的流量优先扣减上月结转的流量，再扣减当月套餐内流量。不同类型的流量，按照原有的扣费顺序扣减，计费规则不变。例如：有上月结转的闲时流量，则在闲时上网时先扣减结转闲时流量，用完后扣减当月套餐内闲时流量。",
					"知道了", null, null, null, null, false, false);
		}
	}

}
