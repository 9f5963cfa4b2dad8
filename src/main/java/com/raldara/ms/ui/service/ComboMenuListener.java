/*
 * Handles a pick from MyComboActivity's ChoiceDialog by comparing the item label with six fixed
 * strings, then opening details, sharing, feedback, or starting an order, change or unsubscribe; a
 * label matching none of them does nothing.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.setup.SuggestionActivity;
import com.raldara.ms.ui.view.ChoiceDialog;
import com.raldara.ms.ui.view.DialogUtil;

final class ComboMenuListener implements ChoiceDialog.OnItemChosenListener {
	final MyComboActivity activity;

	ComboMenuListener(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChosen(int i, String item) {
		String dailog = "";
		if (item.equals("套餐详情")) {
			activity.openPackageDetail(activity.orderInfo.bizcode);
		} else if (item.equals("分享")) {
			Intent intent = new Intent(activity, ShareActivity.class);
			intent.putExtra("bizname", activity.orderInfo.title);
			activity.startActivity(intent);
		} else if (item.equals("订购")) {
			// orderType (0 order, 1 change, 2 unsubscribe) is set first, so it is already in place
			// before the confirmation dialog opens or submitOrderChange runs.
			activity.orderType = 0;
			dailog = activity.getResources().getString(
					R.string.client_msg_taocan_dinggou_text);
			// Only 确定 carries a listener, activity.headerClickListener; 取消 passes null, so
			// orderType stays set and nothing further is done here.
			DialogUtil.showDialog(activity, "提示", dailog, "确定", activity.headerClickListener, "取消",
					null);
		} else if (item.equals("变更")) {
			activity.orderType = 1;
			activity.submitOrderChange();
		} else if (item.equals("退订")) {
			activity.orderType = 2;
			dailog = activity.getResources().getString(
					R.string.client_msg_taocan_tuiding_text);
			DialogUtil.showDialog(activity, "提示", dailog, "确定", activity.headerClickListener, "取消",
					null);
		} else if (item.equals("意见创意")) {
			Intent intent = new Intent(activity, SuggestionActivity.class);
			activity.startActivity(intent);
		}
	}
}
