/*
 * A plain holder that pairs a contact with a long date value, with getters and setters and no
 * validation. The fields start as null and zero.
 */
package com.chinamobile.contacts.im.mms2.data;

import com.chinamobile.contacts.im.contacts.model.Contact;

public class UsuallyContact {
    private Contact contact;
    private long date;

    public Contact getContact() {
        return contact;
    }

    public long getDate() {
        return date;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setDate(long date) {
        this.date = date;
    }



}
