/*
 * Feeds a list view of map search results. Each item is a PoiInfo, shown with its name, address,
 * list rank and distance from the origin point given at construction. Rows reuse recycled views
 * through a PoiViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated. Item ids are simply positions.
 */
package com.raldara.ms.ui.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

	private Context context;

	private List items;

	private LatLng origin;
	
	private double distance;

	public PoiListAdapter(Context context, List items, LatLng latLng) {
		this.context = context;
		this.items = items;
		this.origin = latLng;
		// A null list throws here. The list is kept by reference, so changes made through the
		// caller's list affect getCount and getView.
		FileLogger.info("1","BjMapAdapter==>>"+items.size());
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
		PoiViewHolder holder;
		if (convertView == null) {
			holder = new PoiViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bjmap_item, null);
			holder.orderView = (TextView) convertView
					.findViewById(R.id.search_order);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.search_distance);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.search_result_address);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.search_resultName);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		
		
		PoiInfo poi = (PoiInfo) items.get(position);
		// Distance from the origin, stored in a field but recomputed on every row bind, so it
		// always belongs to the row being drawn.
		distance = DistanceUtil.getDistance(origin, poi.location);
		FileLogger.info("1","BjMapAdapter==>latLng=" +origin.latitude);
		FileLogger.info("1","BjMapAdapter==>info.location=" +poi.location.latitude);
		holder.nameView.setText(poi.name);
		holder.nameView.setSingleLine();
		holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
		holder.addressView.setText(poi.address);
		holder.addressView.setSingleLine();
		holder.addressView.setEllipsize(TextUtils.TruncateAt.END);
		// The first row shows an empty red marker, and the others show a 1-based number. For
		// example, position 2 shows "3", because the int sum is done before the string
		// concatenation.
		if (position == 0) {
			holder.orderView.setText("");
			holder.orderView.setBackgroundResource(R.drawable.serach_red);
		} else {
			holder.orderView.setText(position+1+"");
			holder.orderView.setBackgroundResource(R.drawable.search_blue);
		}
		
		// Distance is truncated to whole metres, and above 1000 it is shown in kilometres. For
		// example, 1534.7 becomes 1534 and then "1.534公里", 850.2 shows "850m", and exactly 1000
		// stays "1000m".
		int value = new Double(distance).intValue();
		if(value >1000){
			holder.distanceView.setText(new Double(distance).intValue()/1000.0+"公里");
		}else{
			holder.distanceView.setText(new Double(distance).intValue()+"m");
		}
		
		return convertView;
	}

	class PoiViewHolder {
		private TextView orderView;
		private TextView distanceView;
		private TextView addressView;
		private TextView nameView;
	}
}
