/*
 * Reacts to a contacts cache update: on success it saves the good-contact list from ContactsCache
 * into the Top20 cache, and on failure it does nothing.
 */
package com.chinamobile.contacts.im.contacts.view;

import com.chinamobile.contacts.im.contacts.data.CacheLoader;
import com.chinamobile.contacts.im.contacts.data.ContactsCache;
import com.chinamobile.contacts.im.contacts.data.Top20DataCache;

import java.util.ArrayList;

final class CacheUpdateListener implements
        CacheLoader.OnCacheUpdatedListener<ArrayList> {

    ContactListFragment fragment;

    CacheUpdateListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void onCacheUpdated(ArrayList result, boolean isSucc) {
        // The data saved comes from ContactsCache, not from the result argument.
        if (isSucc) {
            Top20DataCache.getInstance().saveData(
                    ContactsCache.getInstance().getGoodContactList());
        }

    }

}
