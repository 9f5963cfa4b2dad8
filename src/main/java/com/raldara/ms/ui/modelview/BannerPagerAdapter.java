/*
 * Supplies banner pages to a ViewPager, building one rounded image view per position, bound to a
 * news item, and looping the pages by taking each position modulo the list size. Created views are
 * kept by position so that destroyItem can detach the same view later.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.NewsItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {
	List pages;
	LayoutInflater inflater;
	Context context;
	Map views;

	String pageKey;

	public BannerPagerAdapter(List pages, Context context, String pageKey) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.pages = pages;
		this.views = new HashMap();
		this.pageKey = pageKey;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));
		views.remove(position);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list and 1 for a single page, which does not loop. Any
		// larger list reports 1,000,000 positions so the pager can keep scrolling through the
		// repeated pages.
		return pages == null ? 0 : pages.size() == 1 ? 1 : (pages.size() == 0 ? 0 : 10000 * 100);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		UIImageViewWithCorner view = new UIImageViewWithCorner(context);
		// With three pages, position 7 binds item 7 % 3 = 1.
		view.bindNews((NewsItem) pages.get(position % pages.size()), 1, R.drawable.idx_banner_placeholder, R.drawable.idx_banner_netoff);
		view.setOnClickListener(new CyclePlayClickListener(this, position, view));
		container.addView(view);
		views.put(position, view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
		super.startUpdate(container);
	}
}
