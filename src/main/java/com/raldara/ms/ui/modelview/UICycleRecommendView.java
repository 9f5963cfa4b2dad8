/*
 * Shows recommendations in a paged ViewPager with a page indicator, built like the banner carousel
 * but with a CyclePagerAdapter that takes a fixed argument of 2. The indicator is shown only when
 * there are more children than CyclePagerAdapter.pageSize. refresh leaves auto-play off. Only
 * onAttachedToWindow starts it, with a delay of 500000000 ms (about 5.8 days), and detaching stops
 * it.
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

public class UICycleRecommendView extends RelativeLayout implements  RefreshListener {
	public   ViewPager viewPager;
	public 	 LoopCirclePageIndicator indicator;
	CyclePagerAdapter adapter;
	private BusinessInfoEntity data;
	public boolean ready = false;
	/**
	 * Off at construction; only startAutoPlay turns it on.
	 */
	boolean autoPlay = false;
	RecommendAutoPlayHandler handler = new RecommendAutoPlayHandler();

	private class RecommendAutoPlayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111111:
				showNextPage();
				// Each tick waits the same 500000000 ms before the next page turn.
				scheduleNext(500000000L);
				break;

			default:
				break;
			}
		}
	}

	public   String tag ;
	public UICycleRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UICycleRecommendView(Context context,String tag) {
		super(context);
		this.tag = tag;
		initViews();
	}
	private void scheduleNext(long delay){
		// Posts nothing while auto-play is off, and clears any pending tick so only one is ever
		// queued.
		if (!autoPlay) return;
		handler.removeMessages(111111);
		handler.sendEmptyMessageDelayed(111111, delay);
	}
	private void initViews() {
		 viewPager = new ViewPager(getContext());
		LayoutParams lpLoadingView = new LayoutParams(LayoutParams.MATCH_PARENT,
                              LayoutParams.MATCH_PARENT);
		addView(viewPager);
		viewPager.setOnTouchListener(new CycleTouchListener(UICycleRecommendView.this));
		//初始化banner 下面的索引标记
				indicator = new LoopCirclePageIndicator(getContext());
				// The indicator is 8 dp tall, pinned bottom-right, with 3.5 dp dots and 12 dp
				// right padding.
				RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
						                                         LayoutParams.MATCH_PARENT,  
						                                         DensityUtil.dip2px(getContext(), 8));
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
		
	  if(size<=1){
		  stopAutoPlay();
	  }else{
		  int i = currentIndex +1;
		  // Counts adapter pages, not children, e.g. 3 pages at index 2 wraps to 0.
		  int  v = i % size;
		  viewPager.setCurrentItem(v);
	  }

	}

	@Override
	public void refresh() {
		// Null or empty data leaves the current pages untouched.
		if(data == null || data.children == null || data.children.size()==0 ){
            return ;
		}
			adapter = new CyclePagerAdapter(data.children, getContext(), 2,tag);
			viewPager.setAdapter(adapter);
			viewPager.setVisibility(VISIBLE);
			adapter.notifyDataSetChanged();
		    if (data.children.size() > CyclePagerAdapter.pageSize) {
				//推荐数多于每页个数时才显示指示器
				indicator.setViewPager(viewPager, adapter.getCount());
				indicator.setVisibility(VISIBLE);
				indicator.refresh();
				indicator.invalidate();
				// The pager is reset to the first page only when the indicator is shown; otherwise
				// the current item stays as it was.
				viewPager.setCurrentItem(0);
			}
			else {
				indicator.setVisibility(GONE);
			}

		// Every refresh cancels any pending tick; auto-play comes back only when the view is
		// attached to a window again.
		autoPlay = false;
		stopAutoPlay();
	}

	public void setData(BusinessInfoEntity res) {
		this.data = res;
		refresh();
	}
	public void startAutoPlay(){
		autoPlay = true;
	  scheduleNext(500000000L);
	}
	public void stopAutoPlay(){
		autoPlay = false;
		handler.removeMessages(111111);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This is the only caller of startAutoPlay in this class.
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
