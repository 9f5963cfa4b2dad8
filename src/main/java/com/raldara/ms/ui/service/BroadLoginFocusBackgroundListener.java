/*
 * Sets a login layout container's background to green while the view this listener is registered
 * on has focus, and to gray once it loses focus.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;

final class BroadLoginFocusBackgroundListener implements View.OnFocusChangeListener {
	final BroadLoginFragment loginFragment;
	final LinearLayout container;

	BroadLoginFocusBackgroundListener(BroadLoginFragment loginFragment, LinearLayout container) {
		this.loginFragment = loginFragment;
		this.container = container;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each focus change sets the drawable again, so the container always matches the most
		// recent focus state.
		if (hasFocus) {
			container.setBackgroundResource(R.drawable.setup_modify_edt_bk_green);

		} else {
			container.setBackgroundResource(R.drawable.setup_modify_edt_bk_gray);
		}
	}
}
