package com.chinamobile.contacts.im.contacts.data;

import com.chinamobile.contacts.im.contacts.model.SimpleContact;

import java.util.Comparator;

/**
 * Orders contacts in ascending order of their names using the name's own compareTo. The Object
 * overload casts both arguments to SimpleContact and delegates.
 */
final class ContactNameComparator implements Comparator {
    final ContactAccessor accessor;

    ContactNameComparator(ContactAccessor contactAccessor) {
        this.accessor = contactAccessor;
    }

    public int compare(SimpleContact simpleContact, SimpleContact simpleContact2) {
        return simpleContact.getName().compareTo(simpleContact2.getName());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((SimpleContact) lhs, (SimpleContact) rhs);
    }
}
