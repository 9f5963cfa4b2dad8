package com.raldara.ms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.ScreenDimens;

/**
 * A vertical layout whose content (a ScrollView) can be pulled down from its top: a header shows
 * how far, and letting go past the header's height starts a refresh, which onRefreshComplete ends.
 */
public class PullToRefreshView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh(PullToRefreshView view);
	}

	public interface OnRefreshListener extends PullToRefreshListener {
	}

	private TextView header;
	private int headerHeight;
	private PullToRefreshListener listener;
	private boolean refreshable = true;
	private boolean refreshing = false;
	private float downY = -1;
	private String lastUpdate = "";

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the header above the content; called once the content is added. */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		if (header != null) {
			return;
		}
		headerHeight = ScreenDimens.scaleToScreen(80);
		header = new TextView(getContext());
		header.setGravity(Gravity.CENTER);
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(26));
		header.setTextColor(ScreenDimens.colorGreyText);
		addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		showHeader(0);
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/** Hides the header again and shows when the content was last brought up to date. */
	public void onRefreshComplete(String lastUpdate) {
		this.lastUpdate = lastUpdate == null ? "" : lastUpdate;
		refreshing = false;
		showHeader(0);
	}

	private void showHeader(int pulled) {
		if (header == null) {
			return;
		}
		header.setPadding(0, 0, 0, 0);
		setPadding(getPaddingLeft(), pulled - headerHeight, getPaddingRight(), getPaddingBottom());
		if (refreshing) {
			header.setText("正在刷新...");
		} else {
			header.setText((pulled >= headerHeight ? "松开刷新" : "下拉刷新") + (lastUpdate.length() > 0 ? "\n" + lastUpdate : ""));
		}
	}

	private boolean contentAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ScrollView) {
				return child.getScrollY() == 0;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
			return refreshable && !refreshing && event.getY() - downY > 0 && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!refreshable || refreshing || header == null) {
			return false;
		}
		int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			showHeader(Math.min(pulled, headerHeight * 2));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulled >= headerHeight && listener != null) {
				refreshing = true;
				showHeader(headerHeight);
				listener.onRefresh(this);
			} else {
				showHeader(0);
			}
			return true;
		default:
			return false;
		}
	}
}
