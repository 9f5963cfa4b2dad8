package com.chinamobile.contacts.im.contacts.view;

/**
 * Implemented by the screen that hosts the contact list, to switch it to the yellow pages.
 */
public interface SearchInterface {
    void onYellowPageClicked();
}
