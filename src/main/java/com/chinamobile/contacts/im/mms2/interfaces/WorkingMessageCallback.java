package com.chinamobile.contacts.im.mms2.interfaces;

import com.chinamobile.contacts.im.mms2.data.ContactList;

/**
 * Told by the working message when its thread or recipients change and when its draft is loaded.
 */
public interface WorkingMessageCallback {
    void Update(long threadId);

    void Update(ContactList list);

    void loadOrRefreshDraft();
}
