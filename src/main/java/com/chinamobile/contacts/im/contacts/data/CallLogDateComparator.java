/*
 * Sorts call-log query results newest first by date. The Object overload casts both arguments to
 * CallerInfoQuery and delegates to the typed compare.
 */
package com.chinamobile.contacts.im.contacts.data;

import com.chinamobile.contacts.im.call.model.CallerInfoQuery;

import java.util.Comparator;

final class CallLogDateComparator implements Comparator {
    final ContactAccessor accessor;

    CallLogDateComparator(ContactAccessor contactAccessor) {
        this.accessor = contactAccessor;
    }

    public int compare(CallerInfoQuery callerInfoQuery, CallerInfoQuery callerInfoQuery2) {
        // Example: dates 5 and 9 give 1, so the entry dated 9 sorts ahead; equal dates give 0.
        return callerInfoQuery.getDate() < callerInfoQuery2.getDate() ? 1
                : callerInfoQuery.getDate() == callerInfoQuery2.getDate() ? 0 : -1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((CallerInfoQuery) lhs, (CallerInfoQuery) rhs);
    }
}
