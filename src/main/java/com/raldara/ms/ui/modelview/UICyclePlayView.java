/*
 * Shows a banner carousel: a ViewPager with a loading overlay and a page indicator on top. setData
 * stores the entity and calls refresh, which builds a BannerPagerAdapter from the children, hides
 * the loading overlay and starts auto-play. Auto-play is a Handler loop on message 111111: each
 * delivery moves one page forward, wrapping at the end, and posts the next message 5000 ms later.
 * Attaching to a window starts the loop and detaching stops it.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.FileLogger;

import java.beans.PropertyChangeEvent;

public class UICyclePlayView extends RelativeLayout implements  RefreshListener {
	public   ViewPager viewPager;
	public 	 LoopCirclePageIndicator indicator;
	public UiLoadingAnimation loadingView;
	BannerPagerAdapter adapter;
	private BusinessInfoEntity data;
	public boolean ready = false;
	/**
	 * Gate checked both before posting and before paging; stopAutoPlay clears it, which ends the
	 * loop even if a message is already being handled.
	 */
	boolean autoPlay = true;
	AutoPlayHandler handler = new AutoPlayHandler();

	private class AutoPlayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111111:
				showNextPage();
				// The loop reschedules itself after each page turn; if showNextPage just stopped
				// auto-play, scheduleNext returns and the loop ends.
				scheduleNext(5000L);
				break;

			default:
				break;
			}
		}
	}

	public   String tag ;
	public UICyclePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UICyclePlayView(Context context,String tag) {
		super(context);
		this.tag = tag;
		initViews();
	}
	private void scheduleNext(long delay){
		  // Removing first keeps at most one pending tick, so refresh and onAttachedToWindow both
		  // starting play does not double the speed.
		  if (!autoPlay) return;
			handler.removeMessages(111111);
		    handler.sendEmptyMessageDelayed(111111, delay);
	}
	private void initViews() {
		 viewPager = new ViewPager(getContext());
		// Children are added in order, so the loading overlay covers the pager and the indicator
		// sits above both.
		addView(viewPager);
		loadingView = new UiLoadingAnimation(this.getContext());
		LayoutParams lpLoadingView = new LayoutParams(LayoutParams.MATCH_PARENT,
                              LayoutParams.MATCH_PARENT);
		loadingView.setLayoutParams(lpLoadingView);
		addView(loadingView);
		viewPager.setOnTouchListener(new CyclePlayTouchListener(UICyclePlayView.this));
		//初始化banner 下面的索引标记
				indicator = new LoopCirclePageIndicator(getContext());
				// The indicator is 12 dp tall, pinned bottom-right, with 3.5 dp dots and 12 dp
				// right padding.
				RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
						                                         LayoutParams.MATCH_PARENT,  
						                                         DensityUtil.dip2px(getContext(), 12));
				indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				indicator.setAlignment(2);
				float density = DensityUtil.dip2px(getContext(), 3.5f);
				indicator.setRadius(density);  
				indicator.setPadding(0, 0, DensityUtil.dip2px(getContext(), 12), 0);
				indicator.setLayoutParams(indicatorParams);
				addView(indicator);
	}

	private void  showNextPage(){
		 if (adapter ==null) return;
		 if (viewPager == null) return;
		 if (!autoPlay) return;

		int currentIndex = viewPager.getCurrentItem(); 
		int size = adapter.getCount();
		
	  // With zero or one page there is nothing to rotate, so auto-play is switched off rather than
	  // rescheduled.
	  if(size<=1){
		  stopAutoPlay();
	  }else{
		  int i = currentIndex +1;
		  // Wraps to the start, e.g. 4 pages at index 3 gives 4 % 4 = 0.
		  int  v = i % size;
		  viewPager.setCurrentItem(v);
	  }

	}

	@Override
	public void refresh() {
		// Null or empty data is ignored, leaving the previous adapter and the loading overlay as
		// they were.
		if(data == null || data.children == null || data.children.size()==0 ){
            return ;
		}
		// The old adapter is detached before the new one is set so the pager drops its existing
		// pages.
		viewPager.setAdapter(null);
		adapter = new BannerPagerAdapter(data.children, getContext(),tag);
		adapter.pages = data.children;
		viewPager.setAdapter(adapter);
		viewPager.setVisibility(VISIBLE);
		adapter.notifyDataSetChanged();
		indicator.setViewPager(viewPager, adapter.pages.size());
		indicator.setVisibility(VISIBLE);
		indicator.refresh();
		indicator.invalidate();
		// Each refresh returns to the first page and restarts the 5000 ms timer from there.
		viewPager.setCurrentItem(0);
		loadingView.hideAndStopAnimation();
		autoPlay = true;
		startAutoPlay();
	}

	public void setData(BusinessInfoEntity res) {
		this.data = res;
		refresh();
	}
	public void startAutoPlay(){
		autoPlay = true;
	  scheduleNext(5000L);
	}
	public void stopAutoPlay(){
		autoPlay = false;
		handler.removeMessages(111111);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FileLogger.debug("auto", "销毁");
		stopAutoPlay();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {

	}


}
