/*
 * Bridges the dialog's PackageActionListener callback back to the dialog: onEntryOpen cancels
 * dialog.self before handing the chosen SettingRecord to openEntry.
 */
package com.raldara.ms.ui.flow;

import com.raldara.ms.ui.entity.SettingsList.SettingRecord;

/**
 * 关闭对话框后处理所选条目
 */
class FlowDialogResultListener implements FlowQueryUseDialog.PackageActionListener {
	FlowDialogResultListener(FlowQueryUseDialog d) { dialog = d;	}
	FlowQueryUseDialog dialog;

	@Override
	public void onEntryOpen(SettingRecord data) {
		dialog.self.cancel();
		dialog.openEntry(data);
	}
}
