/*
 * Pager adapter that turns list entries into pages: Integer entries are shown as drawable
 * resources in a recycled ImageView, and View entries are returned as they are. In looping mode
 * the count is Integer.MAX_VALUE and positions wrap over the list.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldara.ms.ui.util.ListUtils;

import java.util.List;

public class ImageLoopAdapter extends RecyclePagerAdapter {
	private Context context;
	private List items;
	private int realCount;
	// when true, positions wrap around the item list
	private boolean looping;
	
	public ImageLoopAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.realCount = ListUtils.sizeOf(items);
		this.looping = false;
	}
	
	/**
	 * Wraps by the size taken in the constructor: with 3 items, position 7 maps to 7 % 3 = 1.
	 */
	private int toRealPosition(int position) {
		if (this.looping) {
			return position % realCount;
		} else {
			return position;
		}
	}
	
	@Override
	public View createPageView(int position, View convertView,
			ViewGroup container) {
		if (this.items.get(this.toRealPosition(position)) instanceof Integer) {
			ImageHolder holder;
			// A new ImageView is made only when there is no view to reuse; the holder in its tag
			// keeps the ImageView so that a reused view needs only the tag.
			if (convertView == null) {
				holder = new ImageHolder();
				ImageView imageView = new ImageView(this.context);
				convertView = imageView;
				holder.image = imageView;
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder)convertView.getTag();
			}
			
			holder.image.setImageResource((Integer)items.get(this.toRealPosition(position)));
		} else if (this.items.get(this.toRealPosition(position)) instanceof View) {
			// A View entry replaces convertView outright; an entry of any other type returns
			// convertView unchanged.
			convertView = (View)this.items.get(this.toRealPosition(position));
		}
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		if (this.looping) {
			return Integer.MAX_VALUE;
		} else {
			return ListUtils.sizeOf(this.items);
		}
    }
	
	private static class ImageHolder {
		ImageView image;
	}
}
