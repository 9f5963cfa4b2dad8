/*
 * A pager adapter that reuses page views. destroyItem removes a page and gives it to a
 * ViewRecycler, filed by view type and position. instantiateItem asks the recycler for a scrap
 * view and passes it, or null, to createPageView, which fills it or builds a new one. A view type
 * of -1 skips the cache in both directions. Subclasses implement createPageView and, when they
 * have several kinds of page, override getViewCount and getViewType together.
 */
package com.raldara.ms.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter for page views. Page views are reused to show the data.
 * Clients become responsible to fill the page views with data and to maintain 
 * any state in the page views.
 *
 */
public abstract class RecyclePagerAdapter extends PagerAdapter {
	
	private final ViewRecycler viewCache;
	
	public RecyclePagerAdapter() {
		this(new ViewRecycler());
	}
	
	RecyclePagerAdapter(ViewRecycler viewRecycler) {
		this.viewCache = viewRecycler;
		// getViewCount is called from the constructor, before any subclass fields are initialized,
		// so an override must not depend on them.
		viewCache.setViewTypeCount(getViewCount());
	}

	/**
	 * Returns the total number of views used.
	 * <p>
	 * <b>Must be overridden to have more than one view.</b>
	 */
	public int getViewCount() {
		return 1;
	}
	
	/**
	 * Returns the id of the page view that is used for the given position,
	 * or -1 if the page view is not recycled.
	 */
	public int getViewType(int position) {
		return 0;
	}
	
	/**
	 * Fills in the data into the view for the page and returns the page view to 
	 * be displayed.
	 * 
	 * @param position the position of the page
	 * @param pageView a recycled page view, or null if none is available
	 * @return the page view to display
	 */
	public abstract View createPageView(int position, View pageView, ViewGroup container);

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View pageView = (View)object;
		container.removeView(pageView);
		int viewType = getViewType(position);
		if (viewType != -1) {
			// Only recyclable view types are kept; a page of type -1 is simply dropped.
			viewCache.addScrapView(pageView, position, viewType);
		}
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int viewType = getViewType(position);
		View reusedView = null;
		if (viewType != -1) {
			reusedView = viewCache.getScrapView(position, viewType);
		}
		View pageView = createPageView(position, reusedView, container);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so an identity check is
		// enough.
		return view == object;
	}
	
	@Override
	public void notifyDataSetChanged() {
	  // The cache is reset before super, so that pages the pager rebuilds afterwards can draw on
	  // it.
	  viewCache.moveActiveToScrap();
	  super.notifyDataSetChanged();
	}

}
