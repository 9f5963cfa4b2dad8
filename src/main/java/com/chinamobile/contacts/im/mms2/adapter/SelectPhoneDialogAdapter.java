/*
 * Backs the list in SelectPhoneDialog. It keeps its own list of contacts and shows each one as a
 * SelectPhoneDialogItem bound to the contact, its position and the dialog.
 */
package com.chinamobile.contacts.im.mms2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.mms2.view.SelectPhoneDialog;
import com.chinamobile.contacts.im.mms2.view.SelectPhoneDialogItem;

public class SelectPhoneDialogAdapter extends BaseAdapter {

    private SelectPhoneDialog mDialog;
    private Context mContext;
    /**
     * This list is never null; changeDataSet clears it and refills it, so the null checks below
     * never take their fallback.
     */
    private final ContactList mListData = new ContactList();


    public SelectPhoneDialogAdapter(Context context, ContactList contacts, SelectPhoneDialog dialog) {
        mContext = context;
        changeDataSet(contacts);
        mDialog = dialog;
    }

    private void bindView(View view, int position) {
        SelectPhoneDialogItem item = (SelectPhoneDialogItem) view;
        SimpleContact contact = mListData.get(position);
        item.bind(contact, position, mDialog);
    }

    private View newView(int position, ViewGroup parent) {
        return new SelectPhoneDialogItem(mContext);
    }

    /**
     * The adapter is not notified here, so a caller changing data after construction must call
     * notifyDataSetChanged itself.
     */
    public void changeDataSet(ContactList contacts) {
        mListData.clear();
        mListData.addAll(contacts);
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData != null ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the contact's raw id, not its position in the list.
        return mListData != null ? mListData.get(position).getRawId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        // bindView casts the row, so any recycled view must be a SelectPhoneDialogItem from this
        // adapter.
        if (convertView == null) {
            ret = newView(position, parent);
        } else {
            ret = convertView;
        }
        bindView(ret, position);
        return ret;
    }
}
