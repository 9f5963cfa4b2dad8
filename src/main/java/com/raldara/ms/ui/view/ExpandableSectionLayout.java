/*
 * Builds a collapsible section: a padded header with a title on the left and an arrow on the
 * right, above a vertical content area that starts expanded. Clicking the header flips the state
 * through SectionToggleClickListener. setExpanded updates the header background, the arrow and the
 * content visibility only when the state really changes. addContentView puts a 1px separator
 * before every added view.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;

public class ExpandableSectionLayout extends LinearLayout {
	private Context context;
	private TextView titleView;
	private RelativeLayout headerLayout;
	private LinearLayout contentLayout;
	private ImageView arrowView;
	/**
	 * Package-private so SectionToggleClickListener can read it; it starts false so the
	 * constructor's setExpanded(true) is a real change and styles the header.
	 */
	boolean expanded = false;

	public ExpandableSectionLayout(Context ctx) {
		super(ctx);
		context = ctx;

		titleView = new TextView(ctx);
		titleView.setText("");
		titleView.setTextColor(ScreenDimens.colorDarkGrey);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(40));

		arrowView = new ImageView(ctx);
		arrowView.setBackgroundResource(R.drawable.flowquerypackagedownbtn);
		RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(
				ScreenDimens.dimen42, ScreenDimens.dimen26 * 2 / 3);
		arrowLP.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowLP.setMargins(0, 0, ScreenDimens.dimen10, 0);
		arrowView.setLayoutParams(arrowLP);

		headerLayout = new RelativeLayout(ctx);
		headerLayout.setBackgroundColor(-1249803);
		headerLayout.addView(titleView);
		headerLayout.addView(arrowView);
		headerLayout.setPadding(ScreenDimens.dimen22, ScreenDimens.dimen22,
				ScreenDimens.dimen22, ScreenDimens.dimen22);
		headerLayout.setOnClickListener(new SectionToggleClickListener(this));

		contentLayout = new LinearLayout(ctx);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		ScreenDimens.setBackgroundStyle(this, Color.WHITE, true,
				true);
		setOrientation(LinearLayout.VERTICAL);
		addView(headerLayout);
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

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setExpanded(boolean expandState) {
		// Only a value that differs from the current state restyles the views; calling with the
		// current state is a no-op.
		if (expanded != expandState) {
			expanded = expandState;
			if (expanded) {
				// Expanded keeps the last two radii at 0 and collapsed sets all four; the header
				// color and border are the same in both states.
				ScreenDimens.setRoundedBackground(headerLayout,
						-460552,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius, 0, 0,
						ScreenDimens.colorGreyBorder, 1);
				arrowView
						.setBackgroundResource(R.drawable.flowquerypackageupbtn);
				contentLayout.setVisibility(View.VISIBLE);
			} else {
				ScreenDimens.setRoundedBackground(headerLayout,
						-460552,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.defaultCornerRadius,
						ScreenDimens.colorGreyBorder, 1);
				arrowView
						.setBackgroundResource(R.drawable.flowquerypackagedownbtn);
				// GONE removes the content from layout, so the collapsed section is only as tall
				// as its header.
				contentLayout.setVisibility(View.GONE);
			}
		}
	}
}
