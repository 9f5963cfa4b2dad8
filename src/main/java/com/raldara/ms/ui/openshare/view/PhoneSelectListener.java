/*
 * Receives the numbers chosen in SelectPhoneDialog for one contact of a SelectContactListView and
 * records them in the view's selection. Each number is added to selectedNumbers and mapped under
 * the contact's name in selectedNumbersByName, then the clicked row is toggled. For a
 * SelectionContactActivity host with web_type 10087 and selectMode 0, earlier selections are
 * cleared first. An empty choice changes nothing.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;

import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.mms2.view.SelectPhoneDialog;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

import java.util.ArrayList;

final class PhoneSelectListener implements SelectPhoneDialog.OnSelectPhoneFinishedListener {
    final SelectContactListView contactListView;
    final SimpleContact contact;
    final View itemView;

    PhoneSelectListener(SelectContactListView listView, SimpleContact selectedContact, View view) {
        contactListView = listView;
        contact = selectedContact;
        itemView = view;
    }

    @Override
    public void onSelectPhoneFinished(ContactList contactList) {
    }

    @Override
    public void onSelectPhoneFinished(ArrayList phones) {
        if (phones.size() == 0) return;

        if (((contactListView.context instanceof SelectionContactActivity)) && (((SelectionContactActivity) contactListView.context).getIntent().getIntExtra("web_type", 0) == 10087) && (contactListView.selectMode == 0)) {
            contactListView.clearAllSelections();
        }

        for (int i = 0; i < phones.size(); i++) {
            contactListView.selectedNumbers.add(((PhoneKind) phones.get(i)).getNumber());

            // A new String is a distinct key object, and selectedNumbersByName is an
            // IdentityHashMap. So each chosen number of the same contact gets its own entry
            // instead of overwriting the last; picking 2 numbers gives 2 entries with equal names.
            String str = new String(contact.getName());
            contactListView.selectedNumbersByName.put(str, ((PhoneKind) phones.get(i)).getNumber());
        }

        ((SelectContactListItem) itemView).toggleChecked();
    }
}
