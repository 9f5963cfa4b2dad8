/*
 * On submit, takes the first selected package row, stores its productCode on the activity and asks
 * for confirmation, whose OK button runs the activity's clickListener4. With no row selected it
 * only shows a toast asking the user to pick one.
 */
package com.raldara.ms.ui.flow;

import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 套餐变更按钮的提交监听器
 */
final class ConfirmChangeListener implements View.OnClickListener {
	final ChangePackageActivity activity;
	ConfirmChangeListener(ChangePackageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The loop returns at the first selected view, so if several are selected the earliest in
		// itemViews wins.
		for( ChangePackageActivity.PackageItemView view: activity.itemViews) {
			if(view.isItemSelected() ) {
				activity.productCode = view.getInfo().productCode;
				String msg = activity.getResources().getString(R.string.client_msg_taocan_biangeng_text);
				DialogUtil.showConfirm(activity, "提示", msg, "确定",
						activity.clickListener4, "取消", new FlowAddTrackListener(this));
				return;
			}
		}
		
		Toast.makeText(activity, "请选择一个套餐", Toast.LENGTH_SHORT).show();
	}
	
	
}
