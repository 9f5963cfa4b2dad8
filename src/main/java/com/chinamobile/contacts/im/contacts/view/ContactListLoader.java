/*
 * Loads the Top20 cache's contact list into the fragment's mContactList and passes the same list
 * to its list view, with false as setDataList's second argument.
 */
package com.chinamobile.contacts.im.contacts.view;

import com.chinamobile.contacts.im.contacts.data.Top20DataCache;

final class ContactListLoader implements Runnable {

    ContactListFragment fragment;

    ContactListLoader(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void run() {
        fragment.mContactList = Top20DataCache.getInstance().getContactList();
        fragment.mContactListView.setDataList(fragment.mContactList, false);
    }

}
