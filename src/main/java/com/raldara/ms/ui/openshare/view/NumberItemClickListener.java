/*
 * Item click listener for a list of number rows, each a HashMap whose "number" key holds the phone
 * string. With type 1, the number at the clicked position goes to
 * QueryAuxiliaryNumberUtils.SelectAuxiliaryNumber. With type 0, it is dialled through
 * ApplicationUtils.placeCall using the item's context. Any other type ignores the click.
 */
package com.raldara.ms.ui.openshare.view;

import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.contacts.im.contacts.utils.QueryAuxiliaryNumberUtils;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class NumberItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactListItem item;
    final int type;
    final ArrayList items;

    NumberItemClickListener(SelectContactListItem listItem, int clickType, ArrayList numberItems) {
        item = listItem;
        type = clickType;
        items = numberItems;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (type == 1) {
            String phone = (String) ((HashMap) items.get(position)).get("number");
            QueryAuxiliaryNumberUtils utils = new QueryAuxiliaryNumberUtils(item.context, phone, 0);
            utils.SelectAuxiliaryNumber(phone, 1, Boolean.valueOf(false));
            return;
        }
        if (type == 0) {
            ApplicationUtils.placeCall(item.context, (CharSequence) ((HashMap) items.get(position)).get("number"));
        }
    }
}
