/*
 * Calls dismiss() on the FlowQueryUseDialog given at construction, whichever view the click comes
 * from.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

/**
 * 点击后关闭对话框
 */
class FlowDialogDismissListener implements View.OnClickListener {
	FlowDialogDismissListener(FlowQueryUseDialog d) { dialog = d; }
	
	FlowQueryUseDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
