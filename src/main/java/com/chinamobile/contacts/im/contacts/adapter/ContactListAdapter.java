/*
 * Supplies contact rows to a list. getView inflates a row only when no recycled view is passed,
 * then bindView gives each ContactListItem this adapter as its click listener, its position and
 * the contact at that position. The data comes from changeDataSet, which swaps in the ContactList
 * and asks the list to redraw; until then the adapter reports zero rows. The static
 * showBottomViewPosition decides which single row has its bottom menu shown.
 */
package com.chinamobile.contacts.im.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.contacts.view.ContactListItem;
import com.chinamobile.contacts.im.contacts.view.ContactListView;

public class ContactListAdapter extends BaseAdapter implements AbsListView.RecyclerListener,ContactListItem.ItemClickListener { 
	/**
	 * Position of the row whose bottom menu is shown; -1 matches no row because positions start at
	 * 0. Being static, one value is shared by every adapter instance.
	 */
	static public int showBottomViewPosition = -1;
	protected ContactList mContactList;
	protected final LayoutInflater mFactory;
	protected Context mContext;
    protected ContactListView mContactListView;

    public ContactListAdapter(Context context, ContactListView listView) {
    	mContext = context;
        mContactListView = listView;
        mFactory = LayoutInflater.from(context);
    }

	/**
     * Binds an existing view to the contact at the given position
     * @param view Existing view, returned earlier by newView
     * @param position Position of the contact in the list
     */
    public void bindView(View view, int position) {
    	if(view instanceof ContactListItem){
    		ContactListItem contactView=(ContactListItem)view;
    		contactView.setListener(this);
    		contactView.setPosition(position);
    		// Recycled views may still show a menu opened for an earlier row, so every other row
    		// is explicitly hidden.
    		if ( showBottomViewPosition==position ) {
    			contactView.showOrHideItemBottomMenu();
			} else {
				contactView.hideItemBottomMenu();
			}
    		// Only reached for positions below getCount, which is nonzero only after changeDataSet
    		// has set mContactList.
    		contactView.bind(mContext, mContactList.get(position),position, mContactListView);
    	}
    }

    private void initListData(ContactList contactList) {
    	this.mContactList = contactList;
    }
    
    public void changeDataSet(ContactList contactList) {
    	initListData(contactList);
    	notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return mContactList!=null?mContactList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing.
		return (mContactList != null && position < mContactList.size()) ? mContactList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
       // The row id is the contact's raw id, or 0 when there is no list or the position is past
       // the end.
       return (mContactList != null && position < mContactList.size()) ? mContactList.get(position).getRawId() : 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no recycled row to reuse. Either way the view is
        // rebound to this position.
        if (convertView == null) {
            convertView = newView(position, parent);
        }
        bindView(convertView,position);
        return convertView;
	}
	
    /**
     * 创建View，子类可覆写以使用其他布局
     * @param position The position of the item
     * @param parent The parent to which the new view is attached to
     * @return the newly created view.
    */
    public View newView(int position, ViewGroup parent) {
        return mFactory.inflate(R.layout.contact_list_item, parent, false);
    }
	@Override
	public void onMovedToScrapHeap(View view) {
	}
	
	/**
     * 刷新ListView
     */
    @Override
    public void updateListView() {
    	// Called by a ContactListItem through the ItemClickListener interface; the refresh rebinds
    	// visible rows, so bindView applies the current showBottomViewPosition.
    	notifyDataSetChanged();
    }

    public void setContactListView(ContactListView contactListView) {
        this.mContactListView = contactListView;
    }
}
