/*
 * Runnable that stores a PinyinSearchTask's result list as its fragment's searchResults, then
 * calls refreshData so the refresh uses that list.
 */
package com.raldara.ms.ui.openshare.view;

import com.chinamobile.contacts.im.contacts.data.ContactList;

final class ContactListApplier implements Runnable {
    final SelectContactListFragment.PinyinSearchTask task;
    final ContactList list;

    ContactListApplier(SelectContactListFragment.PinyinSearchTask searchTask, ContactList contactList) {
        task = searchTask;
        list = contactList;
    }

    @Override
    public void run() {
        task.fragment.searchResults = list;
        task.fragment.refreshData();
    }
}
