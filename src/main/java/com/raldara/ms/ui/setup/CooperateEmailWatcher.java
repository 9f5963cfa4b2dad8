package com.raldara.ms.ui.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** While the email warning shows, each edit checks the address again, so a fixed address clears it. */
final class CooperateEmailWatcher implements TextWatcher {
	final CooperateActivity activity;

	CooperateEmailWatcher(CooperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.emailCheckLayout.getVisibility() == View.VISIBLE) {
			activity.validateEmail(s.toString());
		}
	}
}
