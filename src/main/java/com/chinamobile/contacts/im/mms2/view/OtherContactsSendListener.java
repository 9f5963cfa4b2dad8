/*
 * On a positive click, sends to the view's forOtherContactList through sendGroupsForOtherContacts;
 * nothing happens when that list is null.
 */
package com.chinamobile.contacts.im.mms2.view;

import com.chinamobile.contacts.im.view.BaseDialog;

final class OtherContactsSendListener implements BaseDialog.ButtonListener {

	final SentMmsView sentMmsView;

	OtherContactsSendListener(SentMmsView sentMmsView) {
		this.sentMmsView = sentMmsView;
	}

	@Override
	public void OnPositiveButtonClickListener(String string) {
		if (sentMmsView.forOtherContactList != null) {
			sentMmsView
					.sendGroupsForOtherContacts(sentMmsView.forOtherContactList);
		}
	}
}
