/*
 * Saves the flow-warning choices. It reports a product code and builds two order strings from the
 * activity. It then either prompts the user or starts an update request whose result comes back
 * through statusCallback.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.UpdateFlowWarnService;
import com.raldara.ms.ui.view.DialogUtil;

final class FlowWarnSaveListener implements View.OnClickListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnSaveListener (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code514411);
		String berforemb = activity.joinPendingOrders();
		String endmb = activity.joinServerOrders();
		// If both strings are empty there is nothing to send, so only a prompt dialog appears and
		// no request starts.
		if (berforemb.equals("") && endmb.equals(""))
			DialogUtil.showDialog(activity, "提示",
					"请点击复选框后再点击保存设置", "确定", null, null,
					null);
		else {
			UpdateFlowWarnService service = new UpdateFlowWarnService(
					activity, activity.statusCallback, berforemb, endmb);
			// The progress dialog is shown before update(), so the handler's dismissProgress has
			// one to close.
			DialogUtil.showProgress(activity, null, "提示",
					"正在保存流量提醒设置");
			service.update();
		}
	}
}
