/*
 * Publishes an advanced-search result to the fragment reached through the given search runnable:
 * run stores the list as the fragment's mSearchList and then calls refreshData, so the new list is
 * in place before the refresh.
 */
package com.chinamobile.contacts.im.contacts.view;

import com.chinamobile.contacts.im.contacts.data.ContactList;

final class ApplyAdvancedSearchResultRunnable implements Runnable {

    ContactListFragment.AsyncAdvancedSearchRunnable advencAsyncSearchRunnable;

    ContactList contactList;

    ApplyAdvancedSearchResultRunnable(
            ContactListFragment.AsyncAdvancedSearchRunnable asyncAdvancedSearchRunnable,
            ContactList searchController) {
        advencAsyncSearchRunnable = asyncAdvancedSearchRunnable;
        contactList=searchController;
    }

    @Override
    public void run() {
        advencAsyncSearchRunnable.fragment.mSearchList = contactList;
        advencAsyncSearchRunnable.fragment.refreshData();
    }

}
