/*
 * Provides a placeholder panel whose inflated layout holds a wait icon, a logo, text and a retry
 * button, and switches it between hidden and a visible error state. The panel starts gone, with
 * its retry button gone. showLoading makes it visible, with the spinner area invisible and the
 * retry button shown. hideView and dismiss hide it again, and dismiss also stops the icon's
 * animation.
 */
package com.raldara.ms.ui.new15.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;

public class UiLoadingAnimation extends RelativeLayout {
	private ImageView logoView;
	private int viewWidth;
	private int viewHeight;
	private TextView loadText;
	private ImageView loadWaitIcon;
	private boolean loading;
	private LinearLayout loadingLayout;
	private ImageButton errorButton;

	public UiLoadingAnimation(Context context) {
		super(context);
		initView();
	}

	public UiLoadingAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setBackgroundColor(Color.parseColor("#efeff4"));
		this.setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.ui_loading_animation_view, this);
		loadWaitIcon = (ImageView) findViewById(R.id.loadwaiticon);
		logoView = (ImageView) findViewById(R.id.loadwaitlogo);
		loadText = (TextView) findViewById(R.id.loadwaittext);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		errorButton = (ImageButton) findViewById(R.id.error_button);

		errorButton.setVisibility(View.GONE);
		hideView();
	}

	/**
	 * Sets loading to true but leaves the spinner area invisible and shows the retry button.
	 * Nothing in this class resets loading.
	 */
	public void showLoading() {
		loading = true;
		setVisibility(VISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);

		loadWaitIcon.clearAnimation();
		errorButton.setVisibility(View.VISIBLE);
	}

	public void hideView() {
		setVisibility(View.GONE);
	}

	public void dismiss() {
		setVisibility(View.GONE);
		loadWaitIcon.clearAnimation();
	}

	/**
	 * Redirects to the wait icon's animation instead of this layout's own, and ignores any
	 * exception.
	 */
	@Override
	public void clearAnimation() {
		try {
			loadWaitIcon.clearAnimation();
		} catch (Exception ex) {

		}
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		viewWidth = getWidth();
		viewHeight = getHeight();
	}

	/**
	 * Passes the listener to the retry button as well, so one listener handles taps on both the
	 * panel and the button. errorButton must already be set by initView.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		errorButton.setOnClickListener(listener);
	}

}
