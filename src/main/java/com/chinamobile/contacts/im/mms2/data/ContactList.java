package com.chinamobile.contacts.im.mms2.data;

import android.text.TextUtils;

import com.chinamobile.contacts.im.contacts.model.Contact;

import java.util.ArrayList;

/**
 * The recipients of a conversation or message, written as numbers joined by ";".
 */
public class ContactList extends ArrayList<Contact> {
    private static final long serialVersionUID = 1L;

    /**
     * The contacts of the numbers in a ";" or "," separated string, each number once; canBlock
     * and replaceNumber are kept for the callers, the lookups are served from the contact cache.
     */
    public static ContactList getByNumbers(String semiSepNumbers, boolean canBlock, boolean replaceNumber) {
        ContactList list = new ContactList();
        if (TextUtils.isEmpty(semiSepNumbers)) {
            return list;
        }
        for (String number : semiSepNumbers.split("[;,]")) {
            number = number.trim();
            if (number.length() > 0 && !list.containsNumber(number)) {
                list.add(Contact.get(number));
            }
        }
        return list;
    }

    private boolean containsNumber(String number) {
        for (Contact c : this) {
            if (number.equals(c.getNumber())) {
                return true;
            }
        }
        return false;
    }

    public String[] getNumbers() {
        return getNumbers(false);
    }

    /** With scrub set, separators are dropped from each number, as an MMS address wants. */
    public String[] getNumbers(boolean scrub) {
        String[] numbers = new String[size()];
        for (int i = 0; i < size(); i++) {
            String n = get(i).getNumber();
            numbers[i] = scrub && n != null ? n.replaceAll("[\\s\\-()]", "") : n;
        }
        return numbers;
    }

    public String serialize() {
        return TextUtils.join(";", getNumbers());
    }
}
