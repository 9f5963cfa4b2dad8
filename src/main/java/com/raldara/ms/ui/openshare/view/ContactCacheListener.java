/*
 * Reacts to a contact cache update. It stores the updated contact list in the fragment and builds,
 * once, a flat list of every phone number of those contacts. It copies that list into unusedList
 * and posts message 198910 to the fragment's uiHandler. When the flag is true, the good contact
 * list from ContactsCache is first saved into Top20DataCache.
 */
package com.raldara.ms.ui.openshare.view;

import com.raldara.ms.ui.util.FileLogger;
import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.data.Top20DataCache;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;

final class ContactCacheListener implements CacheLoader.OnCacheUpdatedListener {
	final SelectContactListFragment fragment;

	ContactCacheListener(
			SelectContactListFragment selectContactListFragment) {
		fragment = selectContactListFragment;
	}

	public void handleUpdate(ArrayList arraylist, boolean flag) {
		if (flag) {
			Top20DataCache.getInstance().saveData(
					ContactsCache.getInstance().getGoodContactList());
		}
		fragment.chosenContacts = arraylist;

		// filteredPhones is built only while it is null, so later updates replace chosenContacts
		// but keep the first phone list. Each contact adds one entry per address, so a contact
		// with 2 numbers adds 2, and numbers shared by contacts appear more than once.
		if (fragment.filteredPhones == null) {
			fragment.filteredPhones = new ArrayList();
			for (int i = 0; i < fragment.chosenContacts.size(); i++) {
				SimpleContact contact = (SimpleContact) fragment.chosenContacts.get(i);

				for (int j = 0; j < contact.getAddressCount(); j++) {
					PhoneKind number = contact.getAddress(j);
					fragment.filteredPhones.add(number.getNumber());
				}

			}

		}

		// A fresh copy is made each time, so changes to unusedList never alter filteredPhones.
		fragment.unusedList = new ArrayList();
		fragment.unusedList.addAll(fragment.filteredPhones);
		FileLogger.debug("SelectContactListFragment", "all phones size==="
				+ fragment.unusedList.size());
		fragment.uiHandler.sendEmptyMessage(198910);

	}

	@Override
	public void onCacheUpdated(Object data, boolean flag) {
		handleUpdate((ArrayList) data, flag);
	}
}
