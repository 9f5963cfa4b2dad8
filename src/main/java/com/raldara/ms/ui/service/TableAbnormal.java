/*
 * Inflates tableabnormal and shows a titled card with two collapsible sections of caller-supplied
 * views. The "more" section appears only when secondItems is non-empty. Setters only store values,
 * and updateViews rebuilds every child from the fields, so it must be called after any change.
 * Open state lives in the package-visible expanded and expandedMore flags, and the two section
 * headers get AbnormalNToggleListener and AbnormalOToggleListener bound to this view. The card
 * turns white while the deciding section is open and uses backgroundColor otherwise.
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

public class TableAbnormal extends LinearLayout {

	private final Context context;
	
	private int topPadding = 0;
	
	private int titleHeight = LayoutParams.WRAP_CONTENT;
	private int titleBackgroundColor = Color.WHITE;
	private String title = "";
	private int titleTextColor = ScreenDimens.primaryTextColor;
	private int itemHeight = LayoutParams.WRAP_CONTENT;
	private int backgroundColor = Dimens.panelColor;
	private int subTextColor = ScreenDimens.secondaryTextColor;
	/**
	 * Indexes into ScreenDimens.scaleTable rather than pixel sizes, and the same holds for
	 * indicatorHeight.
	 */
	private int indicatorWidth = 26;
	private int indicatorHeight = 17;
	private int arrowUpRes = R.drawable.flowquerypackageupbtn;
	private int arrowDownRes = R.drawable.flowquerypackagedownbtn;
	
	/**
	 * The first section starts open and the second starts closed.
	 */
	boolean expanded = true;
	boolean expandedMore = false;
	private List firstItems = null;
	private List secondItems = null;
	
	/**
	 * The only constructor takes an AttributeSet, and it inflates the layout straight into this
	 * view.
	 */
	public TableAbnormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tableabnormal, this);
	}
	
	public void updateViews() {
		((LinearLayout)findViewById(R.id.boundary)).setPadding(0, topPadding, 0, 0);
		
		LinearLayout tablelayout = (LinearLayout)findViewById(R.id.tablelayout);
		LinearLayout titlelayout = (LinearLayout)findViewById(R.id.titlelayout);
		MyMobileFragment.setHeight(titlelayout, titleHeight);

		final float r = Dimens.cornerRadius;
		// When a second section exists, only expandedMore picks the card color and expanded is
		// ignored. For example, expanded true, three first items, two second items and
		// expandedMore false give backgroundColor.
		if (secondItems != null && secondItems.size() > 0) {
			if (expandedMore) {
				ScreenDimens.setRoundedBackground(tablelayout, Color.WHITE, r, r, r, r, -460552, 1);
			} else {
				ScreenDimens.setRoundedBackground(tablelayout, backgroundColor, r, r, r, r, -460552, 1);
			}
		} else if (expanded && firstItems != null && firstItems.size() > 0) {
			ScreenDimens.setRoundedBackground(tablelayout, Color.WHITE, r, r, r, r, -460552, 1);
		} else {
			ScreenDimens.setRoundedBackground(tablelayout, backgroundColor, r, r, r, r, -460552, 1);
		}
		ScreenDimens.setRoundedBackground(titlelayout, titleBackgroundColor, r, r, 0, 0, -460552, 1);
		
		TextView titletext = (TextView)findViewById(R.id.title);
		titletext.setText(title);
		titletext.setTextColor(titleTextColor);
		titletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
		titletext.setCompoundDrawablePadding(ScreenDimens.scaleTable[12]);
		
		LinearLayout titleline = (LinearLayout)findViewById(R.id.titleline);
		// Raw 2-pixel line under the title, not looked up in the scale table.
		MyMobileFragment.setHeight(titleline, 2);
		titleline.setBackgroundColor(ScreenDimens.secondaryTextColor);
		
		LinearLayout sub1layout = (LinearLayout)findViewById(R.id.sub1layout);
		MyMobileFragment.setHeight(sub1layout, itemHeight);
		sub1layout.setBackgroundColor(backgroundColor);
		ImageView sub1image = (ImageView)findViewById(R.id.sub1image);
		MyMobileFragment.setSize(sub1image, ScreenDimens.scaleTable[77], ScreenDimens.scaleTable[77]);
		sub1image.setImageResource(R.drawable.score1);
		TextView sub1title = (TextView)findViewById(R.id.sub1title);		
		sub1title.setText("我能兑换的礼品");
		sub1title.setTextColor(subTextColor);
		sub1title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
		ImageView sub1indicator = (ImageView)findViewById(R.id.sub1indicator);
		MyMobileFragment.setSize(sub1indicator, ScreenDimens.scaleTable[indicatorWidth], ScreenDimens.scaleTable[indicatorHeight]);
		sub1indicator.setImageResource(expanded ? arrowUpRes : arrowDownRes);
		
		LinearLayout sub1parent = (LinearLayout)sub1indicator.getParent();
		sub1parent.setPadding(0, 0, Dimens.itemPadding, 0);
		// Each updateViews call sets a new listener, which replaces the one set before.
		sub1layout.setOnClickListener(new AbnormalNToggleListener(this));
		
		LinearLayout sub1container = (LinearLayout)findViewById(R.id.sub1container);
		// Clearing first lets the same item views be added again on every call. Each item is
		// preceded by a 1-pixel line, so n items give 2n children.
		if (expanded && firstItems != null && firstItems.size() > 0) {
			sub1container.removeAllViews();
			MyMobileFragment.setHeight(sub1container, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < firstItems.size(); ++i) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				imageView.setLayoutParams(para);
				imageView.setBackgroundResource(R.drawable.mymobile_line);
				sub1container.addView(imageView);
				((View)(firstItems.get(i))).setBackgroundColor(Color.WHITE);
				sub1container.addView((View)(firstItems.get(i)));
			}
		} else {
			MyMobileFragment.setHeight(sub1container, 0);
		}
		
		LinearLayout sub2layout = (LinearLayout)findViewById(R.id.sub2layout);
		// Without second items the header collapses to zero height, and no listener is set on it
		// in this call.
		if (secondItems != null && secondItems.size() > 0) {
			MyMobileFragment.setHeight(sub2layout, itemHeight);
			ImageView sub2image = (ImageView)findViewById(R.id.sub2image);
			MyMobileFragment.setSize(sub2image, ScreenDimens.scaleTable[77], ScreenDimens.scaleTable[77]);
			sub2image.setImageResource(R.drawable.score2);
			TextView sub2title = (TextView)findViewById(R.id.sub2title);
			sub2title.setText("更多礼品");
			sub2title.setTextColor(subTextColor);
			sub2title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
			ImageView sub2indicator = (ImageView)findViewById(R.id.sub2indicator);
			MyMobileFragment.setSize(sub2indicator, ScreenDimens.scaleTable[indicatorWidth], ScreenDimens.scaleTable[indicatorHeight]);
			sub2indicator.setImageResource(expandedMore ? arrowUpRes : arrowDownRes);

			LinearLayout sub2parent = (LinearLayout)sub2indicator.getParent();
			sub2parent.setPadding(0, 0, Dimens.itemPadding, 0);
			sub2layout.setOnClickListener(new AbnormalOToggleListener(this));
		} else {
			MyMobileFragment.setHeight(sub2layout, 0);
		}
		LinearLayout sub2container = (LinearLayout)findViewById(R.id.sub2container);
		
		if (expandedMore && secondItems != null && secondItems.size() > 0) {
			// The header's background is set only while the section is open; when closed it keeps
			// whatever it had before.
			sub2layout.setBackgroundColor(backgroundColor);

			sub2container.removeAllViews();
			MyMobileFragment.setHeight(sub2container, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < secondItems.size(); ++i) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				imageView.setLayoutParams(para);
				imageView.setBackgroundResource(R.drawable.mymobile_line);
				sub2container.addView(imageView);
				sub2container.addView((View)(secondItems.get(i)));
			}
		} else {
			// Collapsing sets the height to zero but leaves the earlier children attached.
			MyMobileFragment.setHeight(sub2container, 0);
		}
	}
	
	public void setTopPadding(int value) {
		topPadding = value;
	}

	public void setTitle(String t) {
		title = t;
	}
	
	/**
	 * Both lists are kept by reference and read at the next updateViews call, where every element
	 * is cast to View.
	 */
	public void setItems(List list1, List list2) {
		firstItems = list1;
		secondItems = list2;
	}
	
	public void setTitleHeight(int value) {
		titleHeight = value;
	}
	
	public void setItemHeight(int value) {
		itemHeight = value;
	}
}
