/*
 * Shows one line of white 18sp text that scrolls leftwards without end, like a marquee. setText
 * rebuilds a horizontal scroll view holding a blank, the text and another blank, then starts a
 * background thread that posts a message to a handler every 40 ms. The handler runs on the thread
 * that created the view, sizes both blanks to the scroll view's width and moves the scroll by 2
 * pixels. Detaching from the window stops that thread and queues a fresh one, which attaching
 * starts.
 */
package org.talravan.dev.framework.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 跑马灯文字显示控件<br>
 * 
 * <pre>
 * 所有显示跑马灯显示效果的TextView均可以继承此类进行编写
 * </pre>
 * 
 */

@SuppressLint("HandlerLeak")
public class AutoScrollTextView extends RelativeLayout {

	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	private HorizontalScrollView hScroll;
	private TextView textView, leftBlank, rightBlank;
	private ScrollingThread scrollingT;
	private Context mContext;
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	private String text = "";

	public AutoScrollTextView(Context context) {
		super(context);
		mContext = context;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		mContext = context;
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * 设置显示文字
	 * 
	 * @param text
	 *            显示文字内容
	 */
	public void setText(String text) {
		// Each call stops the earlier scrolling thread and replaces the earlier views with a new
		// set and a new thread.
		stopScroll();
		// initView adds a new scroll view each time, so the old one must be removed first or the
		// texts would pile up.
		removeAllViews();
		this.text = text;
		initView();
		scrollingT = new ScrollingThread();
		scrollingT.start();
	}

	/**
	 * init View Component
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		hScroll = new HorizontalScrollView(mContext);
		hScroll.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.HORIZONTAL);

		leftBlank = new TextView(mContext);
		rightBlank = new TextView(mContext);
		textView = new TextView(mContext);
		textView.setTextSize(18);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		container.addView(leftBlank);
		container.addView(textView);
		container.addView(rightBlank);
		hScroll.addView(container);
		hScroll.setHorizontalScrollBarEnabled(false);
		addView(hScroll);

	}

	/**
	 * A thread still scrolling when the view leaves its window stops, so it no longer keeps the view
	 * alive, and a fresh one starts when the view is attached again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (scrollingT != null && scrollingT.run) {
			stopScroll();
			scrollingT = new ScrollingThread();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a thread still in the NEW state is started, because a Thread can be started once; a
		// thread already running from setText is left as it is.
		if (scrollingT != null && scrollingT.getState() == Thread.State.NEW) {
			scrollingT.start();
		}
	}

	/**
	 * Stop text scroll with this method
	 */
	public void stopScroll() {
		if (scrollingT != null) {
			scrollingT.stopThread();
		}
	}

	class ScrollingThread extends Thread {

		boolean run = true;

		public void stopThread() {
			run = false;
		}

		@Override
		public void run() {
			try {
				while (run) {
					// Views are changed only in the handler, on the thread the view was created
					// on, never on this worker thread.
					mHandler.obtainMessage(1).sendToTarget();
					// An interrupt during sleep lands in the catch below and ends the loop.
					sleep(40);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Blanks as wide as the viewport let the text enter at the right edge and scroll
				// fully past the left one.
				leftBlank.getLayoutParams().width = hScroll.getWidth();
				rightBlank.getLayoutParams().width = hScroll.getWidth();
				hScroll.scrollBy(2, 0);// 每次滚动多少,可以控制速度
				// 滚动距离达到控件宽度加文字宽度时表示到头了
				if (hScroll.getScrollX() >= hScroll.getWidth() + textView.getWidth()) {
					// Example: a 300 px wide view with 200 px of text resets at scrollX 500, after
					// 250 steps of 2 px, about 10 seconds at 40 ms per step.
					hScroll.scrollTo(0, 0);// 如果到头，那么拖到原始位置进行重新滚动
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

}
