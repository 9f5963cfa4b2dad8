/*
 * Writes the picked date into timeEdit as year-month-day, without zero padding.
 */
package com.raldara.ms.ui.service;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements android.app.DatePickerDialog.OnDateSetListener {

	DateSetListener(MyBroadBizQueryActivity myBroadBizQueryActivity) {
		activity = myBroadBizQueryActivity;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int i, int j, int k) {

		// The picker's month is zero-based, so j + 1 is written: month index 0 with day 7 gives
		// year-1-7.
		activity.timeEdit.setText((new StringBuilder()).append(i).append("-").append(j + 1)
				.append("-").append(k).toString());
	}

	final MyBroadBizQueryActivity activity;
}
