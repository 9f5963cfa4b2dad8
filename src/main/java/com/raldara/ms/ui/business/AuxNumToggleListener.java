/*
 * Handles a tap on a list row: it reads the row's Integer tag as an index into the adapter's
 * list.items to get a FlowUsage. It then shows a confirmation dialog whose title and prompt depend
 * on usage.total. The OK and cancel buttons get listeners that hold this object, so they can reach
 * the owning adapter, and the cancel listener is also given the dialog.
 */
package com.raldara.ms.ui.business;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.util.FileLogger;

/**
 * item点击监听，弹出免打扰确认框
 */
final class AuxNumToggleListener implements View.OnClickListener {
	/**
	 * Gives access to the adapter's context for the dialog and to list.items, which the tag index
	 * points into.
	 */
	final AuxiliaryNumberAdapter owner;

	AuxNumToggleListener(AuxiliaryNumberAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer index into owner.list.items; a null tag fails on unboxing,
		// and an index outside the list fails in get.
		FileLogger.info(AuxiliaryNumberAdapter.TAG, "item id:"
				+ ((Integer) v.getTag()).intValue());
		final FlowUsage usage = (FlowUsage) this.owner.list.items
				.get(((Integer) v.getTag()).intValue());

		AlertDialog alertDialog = new AlertDialog.Builder(this.owner.context)
				.create();
		// The dialog is shown first and its window content is then replaced with the custom
		// layout, so the views below are looked up in that window.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_auxi_num_delete);

		final int colorId = this.owner.context.getResources().getColor(
				R.color.dialog_bk_green);
		final TextView title = (TextView) window
				.findViewById(R.id.textView_title);
		final TextView textInfo = (TextView) window
				.findViewById(R.id.txtView_Info);
		// A total of 1 asks to turn do-not-disturb off and 2 asks to turn it on; any other value
		// falls back to the turn-off wording.
		if (usage.total == 1) {
			title.setText("关闭免打扰");
			textInfo.setText("你确认要关闭免打扰吗？");
		} else if (usage.total == 2) {
			title.setText("打开免打扰");
			textInfo.setText("你确认要打开免打扰吗？");
		} else {
			// 默认情况
			title.setText("关闭免打扰");
			textInfo.setText("你确认要关闭免打扰吗？");
		}
		final TextView ok = (TextView) window
				.findViewById(R.id.textView_ok);
		ScreenDimens.setBackgroundStyle(ok, colorId, true, false);
		// The OK listener receives this object rather than the dialog, so it works through owner.
		ok.setOnClickListener(new AuxiliaryNumberToggleListener(this));
		TextView cancel = (TextView) window.findViewById(R.id.textView_cancel);
		ScreenDimens.setBackgroundStyle(cancel, colorId, true, false);
		cancel.setOnClickListener(new AuxNumToggleCancelClickListener(this, alertDialog));
	}
}
