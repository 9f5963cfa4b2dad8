/*
 * Handles the confirm and cancel buttons of the avatar screen, told apart by view id. Both report
 * a product code and a tracking event. Confirm opens a dialog whose OK button runs
 * ModifyAvatarConfirmListener. Cancel closes the screen without storing the selection.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class ModifyAvatarButtonListener implements View.OnClickListener
{
	final ModifyAvatarActivity activity;

	ModifyAvatarButtonListener(ModifyAvatarActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_modify: {
				BjApplication.sendMessageAlt(ProductCodes.code511818);
				HashMap<String, String> dataList = new HashMap<String, String>();
				dataList.put(WebtrendsTracker.paramEvent, "TX_QDXG");
				WebtrendsTracker.trackButtonClick(dataList);
				// Nothing is saved yet. Saving happens only when the dialog's OK button triggers
				// the confirm listener.
				DialogUtil.showDialog(activity, "提示",
						"确认修改吗？", "确定", new ModifyAvatarConfirmListener(this),
						"取消", null);
				break;
			}
			case R.id.bt_cancel: {
				BjApplication.sendMessageAlt(ProductCodes.code511819);
				HashMap<String, String> dataList = new HashMap<String, String>();
				// Both buttons send the same tracking event value and differ only in the product
				// code.
				dataList.put(WebtrendsTracker.paramEvent, "TX_QDXG");
				WebtrendsTracker.trackButtonClick(dataList);
				activity.finish();
				break;
			}
		}
	}
}
