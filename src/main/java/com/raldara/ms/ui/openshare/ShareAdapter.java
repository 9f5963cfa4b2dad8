package com.raldara.ms.ui.openshare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The share targets of the share window's grid, one CustomerLogoView each.
 */
public class ShareAdapter extends BaseAdapter {
	private final Context context;
	private final List<ShareItem> items;

	public ShareAdapter(Context context, List<ShareItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new CustomerLogoView(context, items.get(position));
	}
}
