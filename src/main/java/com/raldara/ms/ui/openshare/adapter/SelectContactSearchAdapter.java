/*
 * Lists contacts like its parent, with only the row layout changed.
 */
package com.raldara.ms.ui.openshare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.view.SelectContactListView;

/**
 * Same binding as SelectContactListAdapter, only inflating the search row layout.
 */
public class SelectContactSearchAdapter extends SelectContactListAdapter {   
    
    public SelectContactSearchAdapter(Context context, SelectContactListView listView) {
        super(context, listView);
    }
    
	@Override
	public View createItemView(int position, ViewGroup viewGroup) {
		// Every other behaviour, including the shared selectedPosition, comes from
		// SelectContactListAdapter.
		return inflater.inflate(R.layout.contact_search_item, viewGroup, false);
	}    
}
