/*
 * Builds a collapsible panel: a clickable header row with a title and a value on the left and an
 * arrow on the right, above a vertical content area. setExpanded swaps the header background, the
 * arrow image and the content visibility, and does nothing when the state is unchanged. Content
 * views are added with addContentView, which puts a 1px separator before each view, or with
 * appendContent, which does not. Clicks on the header go to a HeaderToggleClickListener built on
 * this layout.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

public class ExpandableHeaderLayout extends LinearLayout {
	private Context context;
	private FrameLayout frame;
	private TextView valueView;
	private TextView titleView;
	private LinearLayout contentLayout;
	private ImageView arrowView;
	/**
	 * Starts false so that the constructor's setExpanded(true) passes the change check and applies
	 * the expanded styling; starting true would leave the header unstyled.
	 */
	boolean expanded = false;

	public ExpandableHeaderLayout(Context ctx) {
		super(ctx);
		context = ctx;
		frame = new FrameLayout(context);
		
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams buttonLayoutP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		buttons.setLayoutParams(buttonLayoutP);
		frame.addView(buttons);
		
		frame.setOnClickListener(new HeaderToggleClickListener(this));

		titleView = new TextView(ctx);
		titleView.setText("");
		titleView.setTextColor(ScreenDimens.colorGreenDark);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This margin and the arrow's right margin are raw pixel values, not taken from
		// ScreenDimens.
		titleParams.leftMargin = 10;
		titleView.setLayoutParams(titleParams);
		buttons.addView(titleView);

		valueView = new TextView(ctx);
		valueView.setText("");
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26);
		valueView.setTextColor(ScreenDimens.colorBlueAlt);
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		valueParams.gravity = Gravity.CENTER_VERTICAL;
		valueParams.leftMargin = 10;
		valueView.setLayoutParams(valueParams);
		buttons.addView(valueView);

		arrowView = new ImageView(ctx);
		arrowView.setBackgroundResource(R.drawable.flowquerypackagedownbtn);
		FrameLayout.LayoutParams arrowLP = new FrameLayout.LayoutParams(
				ScreenDimens.dimen42, ScreenDimens.dimen26 * 2 / 3);
		arrowLP.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		arrowLP.rightMargin = 5;
		arrowView.setLayoutParams(arrowLP);
		frame.addView(arrowView);

		contentLayout = new LinearLayout(ctx);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		ScreenDimens.setBackgroundStyle(this, ScreenDimens.colorWhiteSoft, true,
				true);
		setOrientation(LinearLayout.VERTICAL);
		addView(frame);
		addView(contentLayout);
		setExpanded(true);
	}

	public void addContentView(View v) {
		View separator = new View(context);
		separator.setBackgroundColor(ScreenDimens.colorGreyBorder);
		separator.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		contentLayout.addView(separator);
		contentLayout.addView(v);
	}
	
	public void appendContent(View v) {
		contentLayout.addView(v);
	}
	
	public void setValue(String value) {
		valueView.setText(value);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setExpanded(boolean expandState) {
		// Because of this guard on the current state, repeated calls with the same value leave the
		// views untouched.
		if (expanded != expandState) {
			expanded = expandState;
			if (expanded) {
				// The two trailing radii are 0 here, while the collapsed branch sets all four, so
				// the header's shape differs between the two states.
				ScreenDimens.setRoundedBackground(frame,
						ScreenDimens.colorWhiteSoft,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius, 0, 0,
						ScreenDimens.colorGreyBorder, 1);
				arrowView
						.setBackgroundResource(R.drawable.flowquerypackageupbtn);
				contentLayout.setVisibility(View.VISIBLE);
			} else {
				ScreenDimens.setRoundedBackground(frame,
						ScreenDimens.colorWhiteSoft,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.colorGreyBorder, 1);
				arrowView
						.setBackgroundResource(R.drawable.flowquerypackagedownbtn);
				// GONE, not INVISIBLE, so a collapsed panel takes no space for its content.
				contentLayout.setVisibility(View.GONE);
			}
		}
	}
}
