/*
 * Full-area loading overlay on a light grey background, inflated from a layout with a wait icon, a
 * logo, text and a retry button. It starts hidden. startLoading shows it and spins the icon, and
 * hideAndStopAnimation hides it and stops the spin.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;

public class UiLoadingAnimation extends RelativeLayout {

	private ImageView waitIcon;
	private int viewWidth;
	private int viewHeight;

	private LinearLayout loadingLayout;
	private TextView loadingText;
	private ImageView logoView;
	private ImageButton errorButton;

	public UiLoadingAnimation(Context context) {
		super(context);
		initViews(context);
	}

	public UiLoadingAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UiLoadingAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * All three constructors end here, so every instance starts hidden with the retry button gone.
	 */
	private void initViews(Context context) {
		this.setBackgroundColor(Color.parseColor("#efeff4"));
		this.setGravity(Gravity.CENTER);
		this.inflate(context, R.layout.ui_loading_animation_view, this);
		waitIcon = (ImageView) findViewById(R.id.loadwaiticon);
		logoView = (ImageView) findViewById(R.id.loadwaitlogo);
		loadingText = (TextView) findViewById(R.id.loadwaittext);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		errorButton = (ImageButton) findViewById(R.id.error_button);
		errorButton.setVisibility(View.GONE);
		hide();
	}

	/**
	 * Hides the overlay without stopping the icon's animation; hideAndStopAnimation does both.
	 */
	public void hide() {
		this.setVisibility(View.GONE);
	}

	/** Shows the overlay with its spinner turning (the retry button hidden). */
	public void startLoading() {
		this.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		errorButton.setVisibility(View.GONE);
		waitIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	}

	public void hideAndStopAnimation() {
		this.setVisibility(View.GONE);
		waitIcon.clearAnimation();
	}

	@Override
	public void clearAnimation() {
		try {
			waitIcon.clearAnimation();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The same listener is also set on the retry button, so tapping either the overlay or the
		// button triggers it.
		super.setOnClickListener(l);
		errorButton.setOnClickListener(l);
	}

}
