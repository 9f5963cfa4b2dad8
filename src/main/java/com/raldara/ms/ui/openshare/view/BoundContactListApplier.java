/*
 * Runnable that stores the list found by an AdvancedSearchTask as its fragment's searchResults and
 * then calls refreshData, so the refresh reads this list instead of the earlier results.
 */
package com.raldara.ms.ui.openshare.view;

import com.chinamobile.contacts.im.contacts.data.ContactList;

final class BoundContactListApplier implements Runnable {
    final SelectContactListFragment.AdvancedSearchTask task;
    final ContactList list;

    BoundContactListApplier(SelectContactListFragment.AdvancedSearchTask searchTask, ContactList contactList) {
        task = searchTask;
        list = contactList;
    }

    @Override
    public void run() {
        // The assignment must come before refreshData, or the refresh would show the previous
        // results.
        task.fragment.searchResults = list;
        task.fragment.refreshData();
    }
}
