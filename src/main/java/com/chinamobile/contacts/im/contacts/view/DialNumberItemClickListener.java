/*
 * Dials the number of the tapped row. Each dataList entry is read as a HashMap, and its "number"
 * value goes to ApplicationUtils.placeCall with the fragment's activity as context, so positions
 * must match dataList indices.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.contacts.im.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class DialNumberItemClickListener implements AdapterView.OnItemClickListener {
     ContactListFragment fragment;
     ArrayList dataList;
     DialNumberItemClickListener(ContactListFragment contactListFragment, ArrayList dataList2) {
        fragment = contactListFragment;
        dataList=dataList2;
    }
     @Override
     public void onItemClick(AdapterView<?> parent, View view,
             int position, long id) {
         ApplicationUtils.placeCall(fragment.getActivity(), (CharSequence) ((HashMap) dataList.get(position)).get("number"));
     }
}
