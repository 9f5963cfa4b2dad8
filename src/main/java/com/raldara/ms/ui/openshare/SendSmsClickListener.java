/*
 * Builds an SMS compose intent from the contacts picked in SelectContactListFragment, with the
 * share text and link as the body, and then closes the picker. The recipients come from the
 * fragment's selectedNumbers set. The message text comes from the content and share_url extras
 * that ShareActivity passed in.
 */
package com.raldara.ms.ui.openshare;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.openshare.view.SelectContactListFragment;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class SendSmsClickListener implements View.OnClickListener {
	final SelectionContactActivity activity;
	final Fragment fragment;

	SendSmsClickListener(SelectionContactActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The set is the list view's own selection and is changed in place by removeAll below; the
		// fragment must be a SelectContactListFragment or the cast throws.
		Set<String> phoneNumberList = ((SelectContactListFragment) fragment).getContactListView().selectedNumbers;
		Iterator<String> received = phoneNumberList.iterator();

		List<String> removeList = null;

		String to = "";
		
		removeList = new LinkedList<String>();
		while (received.hasNext()) {
			String number = received.next();
			
			// Every entry is appended to the recipient string whether or not it passes
			// isPhoneNumber; entries that fail are only dropped from the selection set afterwards.
			// For example, with {A, B} where B fails, to becomes "A;B;" (in iteration order) and
			// the set keeps only A.
			if (!ApplicationUtils.isPhoneNumber(number)) {
				removeList.add(number);
				to += number + ";";
			} else {
				FileLogger.debug(activity.tag, number+" ===");
				to += number + ";";
			}
		}
		phoneNumberList.removeAll(removeList);

		List<String> addressList = new ArrayList<String>();
		addressList.addAll(phoneNumberList);
		// Recipients are joined with ';' and each one is followed by a separator, including the
		// last.
		Uri uri = Uri.parse("smsto:" + to);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		
		BjApplication.getBsSingleton().findByUrl(activity.getIntent().getStringExtra("share_url"));
		
		// The body is content followed directly by share_url with no separator, matching the
		// summary + targetUrl string that SMSBroadcastReceiver compares against.
		sendIntent.putExtra("sms_body", activity.getIntent().getStringExtra("content") + activity.getIntent().getStringExtra("share_url"));
		activity.startActivity(sendIntent);
		
		// The picker closes right after handing off to the SMS app.
		activity.finish();
	}
}
