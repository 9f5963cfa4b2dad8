package org.talravan.ecs.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the input suggestions. The server has already chosen them for the typed text,
 * so the filter keeps every one.
 */
public class TipsAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private List<String> tips = new ArrayList<String>();

	public TipsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void add(List<String> tips) {
		this.tips.addAll(tips);
		notifyDataSetChanged();
	}

	public void clear() {
		tips.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public String getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = tips;
				results.count = tips.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
