package com.chinamobile.contacts.im.view.actionbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down rows of the "more" menu, in the red text of the call log's service entries.
 */
public class IcloudActionBarPopRedAdapter extends IcloudActionBarPopAdapter {

	public IcloudActionBarPopRedAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		((TextView) v.findViewById(android.R.id.text1)).setTextColor(0xffe5383b);
		return v;
	}
}
