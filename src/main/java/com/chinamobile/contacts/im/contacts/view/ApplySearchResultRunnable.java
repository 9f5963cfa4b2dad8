/*
 * Publishes a plain search result to the fragment held by the given search runnable: run stores
 * the list as the fragment's mSearchList, then calls refreshData so the refresh starts after the
 * new list is set.
 */
package com.chinamobile.contacts.im.contacts.view;

import com.chinamobile.contacts.im.contacts.data.ContactList;

final class ApplySearchResultRunnable implements Runnable {

    ContactListFragment.AsyncSearchRunnable asyncSearchRunnable;

    ContactList contactList;

    ApplySearchResultRunnable(ContactListFragment.AsyncSearchRunnable asyncSearchRunnable,
            ContactList searchController) {
        this.asyncSearchRunnable = asyncSearchRunnable;
        contactList=searchController;
    }

    @Override
    public void run() {
        asyncSearchRunnable.fragment.mSearchList = contactList;
        asyncSearchRunnable.fragment.refreshData();
    }

}
