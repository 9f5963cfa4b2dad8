/*
 * Click handler that empties the second password field, pwd2View, of its
 * MZonePasswordResetActivity.
 */
package com.raldara.ms.ui.login;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {

	final MZonePasswordResetActivity activity;
	
	ClearTextClickListener(MZonePasswordResetActivity owner)
    {
        activity = owner;
    }
	
	@Override
	public void onClick(View v) {
		activity.pwd2View.setText("");
	}
}
