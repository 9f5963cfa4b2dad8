/*
 * Inflates tablewithtitle and lists caller-supplied views under a title band, with 1-pixel line
 * images between them. Setters only store values, and updateViews applies them, so it must be
 * called after changes. The package-visible expanded flag decides whether the rows show.
 * setIndicator with a positive width puts a TableToggleClickListener on the title and makes
 * updateViews draw the up or down arrow.
 */
package com.raldara.ms.ui.service;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;

import java.util.List;

public class TableWithTitle extends LinearLayout {

	private final Context context;
	
	private int topPadding = 0;
	
	boolean expanded = true;
	private int titleHeight = LayoutParams.WRAP_CONTENT;
	private int titleBackgroundColor = Dimens.panelColor;
	private String title = "";
	private int titleTextColor = ScreenDimens.primaryTextColor;
	/**
	 * A width of zero leaves the indicator untouched in updateViews.
	 */
	private int indicatorWidth = 0;
	private int indicatorHeight = 0;
	private int arrowUpRes;
	private int arrowDownRes;
	
	private List items = null;
	
	public TableWithTitle(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tablewithtitle, this);
	}
	
	public TableWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tablewithtitle, this);
	}
	
	public void updateViews() {
		((LinearLayout)findViewById(R.id.boundary)).setPadding(0, topPadding, 0, 0);
		
		LinearLayout tablelayout = (LinearLayout)findViewById(R.id.tablelayout);
		
		LinearLayout titlelayout = (LinearLayout)findViewById(R.id.titlelayout);
		MyMobileFragment.setHeight(titlelayout, titleHeight);
		LinearLayout valueslayout = (LinearLayout)findViewById(R.id.values);
		
		final float r = Dimens.cornerRadius;
		// Shows rows only when expanded and the list is non-empty. The card is then white with a
		// title band in titleBackgroundColor; otherwise the values collapse and the whole card
		// takes that color.
		if (expanded && items != null && items.size() > 0) {
			MyMobileFragment.setHeight(valueslayout, LayoutParams.WRAP_CONTENT);
			ScreenDimens.setRoundedBackground(tablelayout, Color.WHITE, r, r, r, r, -460552, 1);
			ScreenDimens.setRoundedBackground(titlelayout, titleBackgroundColor, r, r, 0, 0, -460552, 1);
		} else {
			MyMobileFragment.setHeight(valueslayout, 0);
			ScreenDimens.setRoundedBackground(tablelayout, titleBackgroundColor, r, r, r, r, -460552, 1);
		}
		
		TextView titletext = (TextView)findViewById(R.id.title);
		titletext.setText(title);
		titletext.setTextColor(titleTextColor);
		titletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
		titletext.setPadding(Dimens.itemPadding, 0, 0, 0);
		
		if (indicatorWidth > 0) {
			ImageView indicator = (ImageView)findViewById(R.id.indicator);
			MyMobileFragment.setSize(indicator, ScreenDimens.scaleTable[indicatorWidth], ScreenDimens.scaleTable[indicatorHeight]);
			indicator.setImageResource(expanded ? arrowUpRes : arrowDownRes);
			LinearLayout titleparent = (LinearLayout)indicator.getParent();
			titleparent.setPadding(0, 0, Dimens.itemPadding, 0);
		}
		
		// Rebuilds the rows from scratch, with lines only between items, so 3 items give 5
		// children; an empty list just clears the rows.
		if (expanded && items != null) {
			valueslayout.removeAllViews();
			
			for (int i = 0; i < items.size(); ++i) {
				if (i > 0) {
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					imageView.setLayoutParams(para);
					imageView.setBackgroundResource(R.drawable.mymobile_line);
					imageView.setPadding(0, 0, Dimens.itemPadding, 0);
					valueslayout.addView(imageView);
				}
				valueslayout.addView((View)(items.get(i)));
			}
		}
	}
	
	public void setTopPadding(int value) {
		topPadding = value;
	}
	
	/**
	 * A positive width also makes the title clickable to toggle the table; w and h are indexes
	 * into ScreenDimens.scaleTable.
	 */
	public void setIndicator(int up, int down, int w, int h) {
		arrowUpRes = up;
		arrowDownRes = down;
		indicatorWidth = w;
		indicatorHeight = h;
		LinearLayout titlelayout = (LinearLayout)findViewById(R.id.titlelayout);
		if (w > 0) {
			titlelayout.setOnClickListener(new TableToggleClickListener(this));
		}
	}
	
	public void setTitle(String t) {
		title = t;
	}
	
	public void setItems(List list) {
		items = list;
	}
	
	/**
	 * Sets the boundary view's height to h and applies it at once, unlike the setters that wait
	 * for updateViews.
	 */
	public void setBoundaryPadding(int h) {
		MyMobileFragment.setHeight((LinearLayout)findViewById(R.id.boundary), h);
	}
	
	public void setTitleHeight(int value) {
		titleHeight = value;
	}
	
	/**
	 * Colors the title band when the rows are shown and the whole card when they are collapsed.
	 */
	public void setTitleBackgroundColor(int color) {
		titleBackgroundColor = color;
	}
	
	public void setTitleColor(int color) {
		titleTextColor = color;
	}
}
