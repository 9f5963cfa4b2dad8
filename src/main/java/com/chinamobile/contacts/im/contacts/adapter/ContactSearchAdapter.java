/*
 * Reuses all contact list behaviour, including the shared bottom-menu position, and changes only
 * the row layout to the search item layout. Views are still filled only when they are
 * ContactListItem instances.
 */
package com.chinamobile.contacts.im.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.view.ContactListView;

public class ContactSearchAdapter extends ContactListAdapter {

    public ContactSearchAdapter(Context context, ContactListView listView) {
        super(context, listView);
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return mFactory.inflate(R.layout.contact_search_item, parent, false);
    }
}
