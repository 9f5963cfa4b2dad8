/*
 * Sets the family activity up to delete one linked device and asks the user to confirm. Nothing is
 * sent from here; only 确定 moves on, through confirmListener.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.view.DialogUtil;

final class DeleteDeviceClickListener implements OnClickListener {
	final AndFamilyEndActivity activity;
	final DetailEntity.Link item;
	final RelativeLayout layout;
	final View view;

	DeleteDeviceClickListener(AndFamilyEndActivity activity,
			DetailEntity.Link item, RelativeLayout layout,
			View view) {
		this.activity = activity;
		this.item = item;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// These fields must be set before the dialog opens. The dialog passes only
		// activity.confirmListener and carries no link, row or view of its own. The link's label
		// becomes viceNumber, and the action is 5.
		activity.retryFlag = 0;
		activity.action = 5;
		activity.viceNumber = item.label;
		activity.recommendRelativeLayout = layout;
		activity.emptyView = view;
		String msg = activity.getResources().getString(
				R.string.client_msg_hejt_delvic_text);

		DialogUtil.showDialog(activity, "提示", msg, "确定",
				activity.confirmListener, "取消", null);
	}
}
