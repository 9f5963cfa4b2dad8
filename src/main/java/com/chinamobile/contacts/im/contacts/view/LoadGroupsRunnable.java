/*
 * Loads the group list from GroupsCache into the fragment, then writes the saved search word back
 * into the search bar with the cursor at its end, so mSearchWord must be non-null.
 */
package com.chinamobile.contacts.im.contacts.view;

import com.chinamobile.contacts.im.contacts.data.GroupsCache;

final class LoadGroupsRunnable implements Runnable {

    ContactListFragment fragment;

    LoadGroupsRunnable(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void run() {
        fragment.mGroupList = GroupsCache.getInstance().getGroupList();
        fragment.mSearchInputBar.setText(fragment.mSearchWord);
        fragment.mSearchInputBar.setSelection(fragment.mSearchWord.length());
    }

}
