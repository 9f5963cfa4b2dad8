package com.chinamobile.contacts.im.contacts.data;

import com.chinamobile.contacts.im.mms2.data.UsuallyContact;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by the date of their UsuallyContact value, newest first.
 */
final class UsuallyContactDateComparator implements Comparator {
    final ContactAccessor accessor;

    UsuallyContactDateComparator(ContactAccessor contactAccessor) {
        this.accessor = contactAccessor;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compare((Map.Entry) obj, (Map.Entry) obj2);
    }

    public int compare(Map.Entry entry, Map.Entry entry2) {
        // Larger date gives -1 so it sorts first; a value that is not a UsuallyContact throws
        // ClassCastException.
        return ((UsuallyContact) entry.getValue()).getDate() > ((UsuallyContact) entry2.getValue())
                .getDate() ? -1
                        : ((UsuallyContact) entry.getValue()).getDate() < ((UsuallyContact) entry2
                                .getValue()).getDate() ? 1 : 0;
    }
}
