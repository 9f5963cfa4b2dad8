package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * The large letter shown in the middle of the contact list while it scrolls or the index bar is
 * touched; it hides itself a moment after the list comes to rest.
 */
public class IndexPopView extends TextView {
    private static final long HIDE_DELAY = 800;
    private final Runnable mHide = new Runnable() {
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public IndexPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateShowText(String text) {
        setText(text);
        setVisibility(View.VISIBLE);
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }

    public void updateScrollState(int scrollState) {
        removeCallbacks(mHide);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            postDelayed(mHide, HIDE_DELAY);
        }
    }
}
