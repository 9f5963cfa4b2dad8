/*
 * Makes the fragment's contact list view focusable in touch mode first, because requestFocus can
 * only succeed once the view can take focus in touch mode.
 */
package com.chinamobile.contacts.im.contacts.view;

final class FocusContactListRunnable implements Runnable {

    ContactListFragment fragment;

    FocusContactListRunnable(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    @Override
    public void run() {
        fragment.mContactListView.setFocusableInTouchMode(true);
        fragment.mContactListView.requestFocus();
    }

}
