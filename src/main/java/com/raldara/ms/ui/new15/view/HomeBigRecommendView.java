/*
 * A banner view that pages through recommendation items over a loading animation, with a dot
 * indicator along the bottom-left edge. requestData stops the rotation and starts a
 * HotRecommendRequest of type 6 under a new random id. The request answers through loadDataFinish
 * or loadDataError: each sends the id to the caller's handler and posts a loading-view change to
 * the UI thread. updateView, or setData, builds a fresh adapter from requestData.items and
 * restarts rotation. Rotation is one handler message that moves a page and re-queues itself every
 * 5000 ms while autoScrollEnabled is set; window attach and detach start and stop it.
 */
package com.raldara.ms.ui.new15.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.account.request.HotRecommendRequest;
import com.raldara.ms.ui.config.model.HotRecommendData;
import com.raldara.ms.ui.util.DensityUtil;

import java.beans.PropertyChangeEvent;
import java.util.UUID;

public class HomeBigRecommendView extends RelativeLayout implements AccountManager.BillCallback, Refreshable {
    public ViewPager viewPager;
    public LoopCirclePageIndicator indicator;
    public UiLoadingAnimation loadingView;
    RecommendPagerAdapter adapter;
    public HotRecommendData requestData;
    public String requestId;
    public Handler callbackHandler;
    public boolean showFailToast = false;
    /**
     * Gates both scrollToNext and scheduleNext. clearData only clears this flag, so a message
     * already queued still reaches handleMessage, but both calls return early and the loop ends.
     */
    boolean autoScrollEnabled = true;
    LoopHandler loopHandler = new LoopHandler();

    // Moves the pager to the next page and schedules the next step
    private class LoopHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // scheduleNext and stopAutoScroll use the same code. Each handled message moves
                // one page and then queues the next one.
                case 111111: {
                    scrollToNext();
                    scheduleNext(5000);
                    break;
                }
            }
        }
    }

    private void scrollToNext() {
        if (adapter == null || viewPager == null || !autoScrollEnabled) {
            return;
        }
        int index = viewPager.getCurrentItem();
        // This is the page count, not an index. With zero or one page there is nothing to rotate,
        // so the loop is stopped rather than rescheduled.
        int lastIndex = adapter.getCount() ;
        if (lastIndex <= 1) {
            stopAutoScroll();
            return;
        }
        index ++ ;
        // Wraps to the first page, e.g. with a count of 4, index 3 becomes 4 % 4 = 0.
        index %= lastIndex;

        viewPager.setCurrentItem(index);
    }

    private void scheduleNext(long interval) {
        if (!autoScrollEnabled) {
            return;
        }
        // Clearing the queue first keeps at most one pending step. Repeated starts, from attach
        // and then from updateView, therefore do not speed up rotation.
        loopHandler.removeMessages(111111);
        loopHandler.sendEmptyMessageDelayed(111111, interval);
    }

    public HomeBigRecommendView(Context context) {
        super(context);
        initViews();
    }

    public HomeBigRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        viewPager = new ViewPager(getContext());
        addView(viewPager);

        loadingView = new UiLoadingAnimation(getContext());
        RelativeLayout.LayoutParams vlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(vlp);
        addView(loadingView);
        viewPager.setOnTouchListener(new TouchListener(this));
        indicator = new LoopCirclePageIndicator(getContext());
        // A 12dp-high strip pinned to the bottom-left, with 3.5dp dots and 20dp left padding, all
        // passed through DensityUtil.dip2px.
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 12f));
        ilp.addRule(ALIGN_PARENT_BOTTOM);
        ilp.addRule(ALIGN_PARENT_LEFT);
        indicator.setCentered(false);
        float radius = DensityUtil.dip2px(getContext(), 3.5f);
        indicator.setRadius(radius);
        indicator.setPadding(DensityUtil.dip2px(getContext(), 20f), 0, 0, 0);
        indicator.setLayoutParams(ilp);
        addView(indicator);

    }

    /**
     * Stops rotation while new data loads. needLoadMore becomes forceRefresh. The returned id is
     * echoed in both callback messages, so the caller can match each reply to its request.
     */
    public String requestData(Handler callback, boolean needLoadMore) {
        loadingView.hideView();
        this.callbackHandler = callback;
        stopAutoScroll();
        requestData = new HotRecommendData();
        requestData.resultCode = -1;
        requestData.type = 6;
        requestData.forceRefresh = needLoadMore;
        requestId = UUID.randomUUID().toString();
        HotRecommendRequest requestTask = new HotRecommendRequest(getContext(), requestData, this);
        requestTask.start();
        Log.d("big", requestId);
        return requestId;
    }

    @Override
    public void updateView() {
        // With no items this returns at once, leaving the current pages and rotation state as they
        // are.
        if (requestData == null || requestData.items == null || requestData.items.size() == 0) {
            return;
        }
        // Detaches the old adapter before the new one is attached.
        viewPager.setAdapter(null);
        adapter = new RecommendPagerAdapter(requestData.items, getContext());
        adapter.items = requestData.items;
        viewPager.setAdapter(adapter);
        viewPager.setVisibility(VISIBLE);
        adapter.notifyDataSetChanged();
        indicator.setViewPager(viewPager, adapter.items.size());
        indicator.setVisibility(VISIBLE);
        indicator.refresh();
        indicator.invalidate();
        // Starts in the middle of the adapter's range, e.g. a count of 6 opens on page 3.
        viewPager.setCurrentItem(adapter.getCount() / 2);
        loadingView.dismiss();

        // Re-enables rotation after the stopAutoScroll done by requestData.
        autoScrollEnabled = true;
        startAutoScroll();
    }

    public void setData(HotRecommendData data) {
        this.requestData = data;
        updateView();
    }

    public UiLoadingAnimation getLoadingAnimation() {
        return loadingView;
    }

    public void startAutoScroll() {
        autoScrollEnabled = true;
        scheduleNext(5000);
    }

    public void stopAutoScroll() {
        autoScrollEnabled = false;
        loopHandler.removeMessages(111111);
    }

    /**
     * Empties requestData.items in place and drops the adapter, so scrollToNext returns early
     * until updateView runs again.
     */
    public void clearData() {
        autoScrollEnabled = false;
        loadingView.showLoading();
        requestData.items.clear();
        viewPager.setAdapter(null);
        adapter = null;
        indicator.setVisibility(GONE);
        viewPager.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("auto", "销毁");
        stopAutoScroll();
    }


    @Override
    public void loadDataError(int code, String reason) {

        if (callbackHandler != null) {
            // Success and failure both use the same what code with a BalanceInfoItem, and differ
            // only in the message text.
            Message message = new Message();
            message.what = 10086;
            BalanceInfoItem item = new BalanceInfoItem();
            item.requestId = requestId;
            item.message = "广播大图 访问失败" + reason;
            message.obj = item;
            callbackHandler.sendMessage(message);
        }
        // Posting queues the loading-view change on the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadingView.loadError();
            }
        });
    }

    @Override
    public void loadDataFinish() {
        Log.d("homebig", "load finish");

        if (callbackHandler != null) {
            Message message = new Message();
            message.what = 10086;
            BalanceInfoItem item = new BalanceInfoItem();
            item.requestId = requestId;
            item.message = "广播大图 访问成功";
            message.obj = item;
            callbackHandler.sendMessage(message);
        }
        try {
            // Showing the toast is wrapped in a try, so an exception there does not stop the
            // dismiss posted below.
            if (showFailToast) {
                Toast.makeText(getContext(), "加载不成功，请检查网络后再试", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

        }
        post(new Runnable() {
            @Override
            public void run() {
                loadingView.dismiss();
            }
        });
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

}
