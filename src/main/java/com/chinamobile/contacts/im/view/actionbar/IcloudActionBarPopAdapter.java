package com.chinamobile.contacts.im.view.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldara.ms.ui.R;

import java.util.List;

/**
 * Rows of an action bar drop-down: one text a row, taken from the given list.
 */
public class IcloudActionBarPopAdapter extends BaseAdapter {
	protected final Context mContext;
	protected final List mList;

	public IcloudActionBarPopAdapter(Context context, List list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.iab_pop_navi_item, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
