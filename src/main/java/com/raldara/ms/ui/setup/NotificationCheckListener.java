/*
 * Keeps a running switchMode total on the notification page as switches toggle, saves it to
 * preferences and broadcasts it with the flow query action.
 */
package com.raldara.ms.ui.setup;

import android.content.Intent;
import android.widget.CompoundButton;

import com.raldara.ms.ui.util.UserPrefs;

/** 消息提示开关 */
final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ConstantNotificationActivity activity;

	NotificationCheckListener(ConstantNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch's tag holds an Integer that is added when checked and subtracted when
		// unchecked. Tags 1 and 2 both on give 3, and unchecking the 2 leaves 1. A null tag or one
		// that is not an Integer throws.
		activity.switchMode = isChecked ? activity.switchMode + ((Integer) buttonView.getTag()).intValue()
				: activity.switchMode - ((Integer) buttonView.getTag()).intValue();
		UserPrefs.putInt(activity, "switchMode", activity.switchMode);
		activity.sendBroadcast(new Intent("com.raldara.ms.ui.ACTION_FLOW_QUERY")
				.putExtra("switchMode", activity.switchMode));
	}
}
