// Replacement for the pull-to-refresh library: a vertical layout holding a refreshable view with a label above and below it; a pull past the threshold at either end starts a refresh and calls the listeners.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view may be pulled. */
    public enum Mode { DISABLED, PULL_FROM_START, BOTH }

    /** Told when a refresh starts (by a pull or by the code) with the view that refreshes. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the user's own pull starts a refresh and when a refresh ends. */
    public interface OnPullRefreshListener {
        void onPullRefresh();

        void onRefreshEnd();
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener onRefreshListener;
    private OnPullRefreshListener pullListener;
    private boolean showLabels = true;
    private boolean refreshing;
    private boolean fromEnd;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        header = newLabel(context);
        footer = newLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 20, 0, 20);
        label.setVisibility(GONE);
        return label;
    }

    /** Children given to this view (in code or in a layout) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    /** Whether the labels show; the code turns them off with the pulls. */
    public final void b(boolean show) {
        showLabels = show;
    }

    public final void c(boolean show) {
        showLabels = show;
    }

    public final void d(boolean show) {
        showLabels = show;
    }

    /** True while the refresh under way was pulled from the end. */
    public final boolean isRefreshingFromEnd() {
        return refreshing && fromEnd;
    }

    /** Starts a refresh from the code, as if pulled from the start. */
    public final void setRefreshing(boolean doScroll) {
        beginRefresh(false, false);
    }

    public final void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        if (pullListener != null) {
            pullListener.onRefreshEnd();
        }
    }

    private void beginRefresh(boolean end, boolean byUser) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        fromEnd = end;
        showLabel(end, end ? "正在加载..." : "正在刷新...");
        if (byUser && pullListener != null) {
            pullListener.onPullRefresh();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void showLabel(boolean end, String text) {
        TextView label = end ? footer : header;
        label.setText(text);
        label.setVisibility(showLabels ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
                pulling = true;
                fromEnd = false;
            } else if (mode == Mode.BOTH && -dy > touchSlop && !refreshableView.canScrollVertically(1)) {
                pulling = true;
                fromEnd = true;
            }
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float distance = fromEnd ? downY - event.getY() : event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                showLabel(fromEnd, distance >= threshold ? "松开刷新" : fromEnd ? "上拉加载更多" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                (fromEnd ? footer : header).setVisibility(GONE);
                if (event.getAction() == MotionEvent.ACTION_UP && distance >= threshold) {
                    beginRefresh(fromEnd, true);
                }
                break;
        }
        return true;
    }
}
