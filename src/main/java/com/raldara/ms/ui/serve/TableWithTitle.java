/*
 * Custom LinearLayout that draws a single titled table whose rows can be folded under the title.
 * The setters store the title, colors, heights, row views and indicator icons, and refresh applies
 * them all: it sizes the row area, picks rounded backgrounds by state, and rebuilds the rows while
 * expanded. When an indicator size index is given, setIndicator also makes the title clickable
 * through IndicatorClickListener. expanded is package-visible, so code in this package can change
 * it before the next refresh.
 */
package com.raldara.ms.ui.serve;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;

import java.util.List;

/**
 * 带标题表格
 */
public class TableWithTitle extends LinearLayout {
	/** 顶部填充 */
	private int paddingTop = 0;
	/** 标题高度 */
	private int titleHeight = LayoutParams.WRAP_CONTENT;
	/** 标题背景 */
	private int background = Dimens.panelColor;
	/** 标题 */
	private String title = "";
	/** 标题颜色 */
	private int titleColor = Dimens.textColorDark;
	/** 展开图标 */
	private int expandedIcon;
	/** 收缩图标 */
	private int collapsedIcon;
	/** 指示符宽度 */
	private int indicatorPosition = 0;
	/** 指示符高度 */
	private int indicatorOffset = 0;
	/** 是否展开 */
	boolean expanded = true;
	/** 表格项 */
	private List items = null;
	/** 上下文对象 */
	private final Context context;

	/**
	 * Inflates the table layout into this view, which setIndicator and setBottomPadding rely on
	 * when they look up children directly.
	 */
	public TableWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.tablewithtitle, this);
	}

	public void refresh() {
		LinearLayout boundary = (LinearLayout) findViewById(R.id.boundary);
		boundary.setPadding(0, paddingTop, 0, 0);
		LinearLayout tableLayout = (LinearLayout) findViewById(R.id.tablelayout);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titlelayout);
		PackageButtonStyler.setHeight(titleLayout, titleHeight);
		LinearLayout values = (LinearLayout) findViewById(R.id.values);
		float roundRadius = Dimens.cornerRadius;
		// Rows show only when expanded is true and at least one row exists. Otherwise the value
		// area gets zero height and the whole table takes the title background. The title's own
		// background is set only in the expanded branch.
		if (expanded && items != null && items.size() > 0) {
			PackageButtonStyler.setHeight(values,
					LayoutParams.WRAP_CONTENT);
			Dimens.setRoundBackground(tableLayout, Color.WHITE,
					roundRadius, roundRadius,
					roundRadius, roundRadius, 0xFFF8F8F8, 1);
			Dimens.setRoundBackground(titleLayout, background,
					roundRadius, roundRadius, 0, 0,
					0xFFF8F8F8, 1);
		} else {
			PackageButtonStyler.setHeight(values, 0);
			Dimens.setRoundBackground(tableLayout, background,
					roundRadius, roundRadius,
					roundRadius, roundRadius, 0xFFF8F8F8, 1);
		}

		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(title);
		titleText.setTextColor(titleColor);
		titleText.setTextSize(0, Dimens.titleTextSize);
		titleText.setPadding(Dimens.itemPadding, 0, 0, 0);
		// indicatorPosition acts both as an on switch and as the Dimens.sizes index for the
		// indicator width. A value of 0 leaves the indicator view as inflated.
		if (indicatorPosition > 0) {
			ImageView indicator = (ImageView) findViewById(R.id.indicator);
			PackageButtonStyler.setSize(indicator,
					Dimens.sizes[indicatorPosition],
					Dimens.sizes[indicatorOffset]);
			indicator.setImageResource(expanded ? expandedIcon : collapsedIcon);
			LinearLayout indicatorLayout = (LinearLayout) indicator.getParent();
			indicatorLayout.setPadding(0, 0, Dimens.itemPadding, 0);
		}

		// Dividers go only between rows, so three rows add five children. Rows from an earlier
		// refresh are removed first; when collapsed, they are left in place at zero height.
		if (expanded && items != null) {
			values.removeAllViews();
			for (int i = 0; i < items.size(); i++) {
				// 第一行不需要加分割线，因为已经有边框
				if (i > 0) {
					/** 设置分割线 */
					ImageView line = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					line.setLayoutParams(layoutParams);
					line.setBackgroundResource(R.drawable.mymobile_line);
					line.setPadding(0, 0, Dimens.itemPadding, 0);
					values.addView(line);
				}
				values
						.addView((View) items.get(i));
			}
		}
	}

	public void setTopPadding(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	/**
	 * Only a positive indicatorPosition attaches the click listener. A later call with 0 does not
	 * remove a listener that is already set.
	 */
	public void setIndicator(int expandedIcon, int collapsedIcon,
			int indicatorPosition, int indicatorOffset) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		this.indicatorPosition = indicatorPosition;
		this.indicatorOffset = indicatorOffset;
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titlelayout);
		if (indicatorPosition > 0) {
			titleLayout.setOnClickListener(new IndicatorClickListener(this));
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Sets the boundary layout's height to the given value; it does not change any padding.
	 */
	public void setBottomPadding(int bottomPading) {
		LinearLayout boundary = (LinearLayout) findViewById(R.id.boundary);
		PackageButtonStyler.setHeight(boundary, bottomPading);
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	public void setTitleBackground(int background) {
		this.background = background;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
