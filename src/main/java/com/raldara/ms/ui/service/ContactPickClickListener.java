package com.raldara.ms.ui.service;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker for the "other number" tab; RechargeFragment.onActivityResult (request
 * code 1) fills the number from the picked contact.
 */
final class ContactPickClickListener implements View.OnClickListener {
	final RechargeFragment fragment;

	ContactPickClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
	}
}
