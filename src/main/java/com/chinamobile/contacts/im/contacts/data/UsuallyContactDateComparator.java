/*
 * Sorts map entries whose values are UsuallyContact objects by date, newest first. The Object
 * overload casts both arguments to Map.Entry before comparing.
 */
package com.chinamobile.contacts.im.contacts.data;

import com.chinamobile.contacts.im.mms2.data.UsuallyContact;

import java.util.Comparator;
import java.util.Map;

final class UsuallyContactDateComparator implements Comparator {
    final ContactAccessor accessor;

    UsuallyContactDateComparator(ContactAccessor contactAccessor) {
        this.accessor = contactAccessor;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((Map.Entry) lhs, (Map.Entry) rhs);
    }

    public int compare(Map.Entry entry, Map.Entry entry2) {
        // Example: values dated 9 and 5 give -1, so the entry dated 9 comes first; equal dates
        // give 0 and keep their order under a stable sort.
        return ((UsuallyContact) entry.getValue()).getDate() > ((UsuallyContact) entry2.getValue())
                .getDate() ? -1
                        : ((UsuallyContact) entry.getValue()).getDate() < ((UsuallyContact) entry2
                                .getValue()).getDate() ? 1 : 0;
    }
}
