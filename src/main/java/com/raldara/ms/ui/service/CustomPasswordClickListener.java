/*
 * Opens CustomPasswordActivity on click, starting it from the activity held by the owning
 * PasswordMenuClickListener, so that field must be set before any click.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.setup.CustomPasswordActivity;

final class CustomPasswordClickListener implements android.view.View.OnClickListener {

	final PasswordMenuClickListener owner;

	@Override
	public void onClick(View view) {
		Intent in = new Intent(owner.activity, CustomPasswordActivity.class);
		owner.activity.startActivity(in);
	}

	CustomPasswordClickListener(PasswordMenuClickListener listener) {
		this.owner = listener;
	}
}
