/*
 * Puts the saved search word back into the search bar, with the cursor at its end, only when the
 * cache changed or the list view holds no contacts. Otherwise the bar is left untouched.
 */
package com.chinamobile.contacts.im.contacts.view;

final class RestoreSearchInputRunnable implements Runnable {
    ContactListFragment fragment;
    boolean cacheChanged;

    RestoreSearchInputRunnable(ContactListFragment contactListFragment, boolean cacheChanged2) {
        fragment = contactListFragment;
        cacheChanged=cacheChanged2;
    }

    @Override
    public void run() {
        if (cacheChanged || fragment.mContactListView.getContactList().isEmpty()) {
            fragment.mSearchInputBar.setText(fragment.mSearchWord);
            fragment.mSearchInputBar.setSelection(fragment.mSearchWord.length());
        }
        
    }

}
