/*
 * Feeds a list of contacts into a list view, one row per contact, and binds each row to its
 * SimpleContact. A single static selectedPosition, shared by every adapter of this type, decides
 * which row shows its call buttons. Rows report a selection back through onItemSelected, which
 * refreshes the whole list so every row re-checks that position. updateContacts is the way to
 * supply or replace the data.
 */
package com.raldara.ms.ui.openshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.view.SelectContactListItem;
import com.raldara.ms.ui.openshare.view.SelectContactListView;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;

public class SelectContactListAdapter extends BaseAdapter implements AbsListView.RecyclerListener, SelectContactListItem.SelectCallback {
    /**
     * Static, so one selection is shared across every instance, subclasses included; -1 matches no
     * row because positions start at 0.
     */
    public static int selectedPosition = -1;

    protected final LayoutInflater inflater;
    
    /**
     * Stays null until updateContacts is called; getCount then reports 0, so no rows are built.
     */
    protected ContactList contactList;
    protected Context context;
    protected SelectContactListView listView;

    public SelectContactListAdapter(Context context, SelectContactListView listView) {
        this.context = context;

        this.listView = listView;
        this.inflater =  LayoutInflater.from(context);

    }
    
    /**
     * Private and called only from updateContacts, so a new list is always followed by a refresh.
     */
    private void setContactList( final ContactList list ) {
    	this.contactList = list;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

	/**
	 * Subclasses override this to supply another row layout; attachToRoot is false because the
	 * list view adds the row itself.
	 */
	public View createItemView(int position, ViewGroup viewGroup) {
		return inflater.inflate(R.layout.select_contact_list_item, viewGroup,
				false);
	}
    
    /**
     * 通知适配器的数据集已经更改
     */
    @Override
    public void onItemSelected() {
        // Redrawing rebinds each visible row, so the selectedPosition test in bindView runs again
        // for all of them.
        this.notifyDataSetChanged();
    }

    /**
     * Listener and position are set on every bind because a recycled row may last have shown
     * another position; views of any other type are left untouched.
     */
    public void bindView(View view, int position) {
        if (view instanceof SelectContactListItem) {
            SelectContactListItem piv = (SelectContactListItem) view;
            piv.setListener(this);
            piv.setPosition(position);
            
            if (SelectContactListAdapter.selectedPosition == position) {
                piv.toggleCallButtons();
            } else {
                // Recycled rows may still show buttons from an earlier position, so they are
                // hidden explicitly.
                piv.hideCallButtons();
            }

            // The cast assumes every list element is a SimpleContact.
            piv.setData( context, (SimpleContact)contactList.get(position), position, listView);
        }

    }

    public void setListView(final SelectContactListView listView) {
        this.listView = listView;
    }
    
    public void updateContacts( final ContactList list ) {
    	setContactList(list);
    	notifyDataSetChanged();
    }
    

    @Override
    public int getCount() {
        return contactList != null ? contactList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Guards a null list and an index past the end; a negative index is not checked.
        if (contactList != null && i < contactList.size()) {
            return contactList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        if (contactList != null && i < contactList.size()) {
            // The contact's raw id serves as the row id; out-of-range positions get 0.
            return ((SimpleContact) contactList.get(i)).getRawId();
        } else {
            return 0;
        }
    }
    
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		// A recycled view is reused and only rebound; inflation happens only when there is none.
		if (v == null) {
			v = createItemView(position, parent);
		}

		bindView(v, position);

		return v;
	}

}
