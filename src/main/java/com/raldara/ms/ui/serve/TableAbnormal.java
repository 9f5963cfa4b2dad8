/*
 * Custom LinearLayout that renders a titled table with two collapsible groups of row views beneath
 * it. Callers set the title, sizes and the two row lists, then call refresh. refresh restyles
 * every part from the current fields and rebuilds the rows of whichever groups are expanded. The
 * expansion flags are package-visible, and the group headers get FirstExpandClickListener and
 * SecondExpandClickListener bound to this table, so state changes appear on the next refresh. The
 * second header shows only when the second list has rows.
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
 * 含标题异形表格
 */
public class TableAbnormal extends LinearLayout {
	/** 顶部填充 */
	private int paddingTop = 0;
	/** 标题高度 */
	private int titleHeight = LayoutParams.WRAP_CONTENT;
	/** 标题背景颜色 */
	private int titleBackground = Color.WHITE;
	/** 标题 */
	private String title = "";
	/** 标题颜色 */
	private int titleColor = Dimens.textColorDark;
	/** 子标题高度 */
	private int subHeight = LayoutParams.WRAP_CONTENT;
	/** 子标题背景颜色 */
	private int subBackground = Dimens.panelColor;
	/** 子标题颜色 */
	private int subTitleColor = Dimens.textColorGray;
	/** 指示箭头宽度 */
	private int indicatorSize = 26;
	/** 指示箭头高度 */
	private int indicatorOffset = 17;
	/** 展开图标 */
	private int expandIcon = R.drawable.flowquerypackageupbtn;
	/** 收缩图标 */
	private int collapseIcon = R.drawable.flowquerypackagedownbtn;
	/** 第二组是否展开 */
	boolean secondExpanded = false;
	/** 第一组是否展开 */
	boolean firstExpanded = true;
	/** 第一组表格行 */
	private List firstItems = null;
	/** 第二组表格行 */
	private List secondItems = null;
	/** 上下文对象 */
	private final Context context;

	/**
	 * Inflates the table layout into this view itself, so the findViewById calls in refresh find
	 * its children.
	 */
	public TableAbnormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.tableabnormal, this);
	}

	/**
	 * The setters only store values, so this must run after any setter or flag change for the
	 * change to appear.
	 */
	public void refresh() {
		LinearLayout boundary = (LinearLayout) findViewById(R.id.boundary);
		boundary.setPadding(0, paddingTop, 0, 0);

		LinearLayout tablelayout = (LinearLayout) findViewById(R.id.tablelayout);
		LinearLayout titlelayout = (LinearLayout) findViewById(R.id.titlelayout);
		PackageButtonStyler.setHeight(titlelayout, titleHeight);
		// Outer background: when second rows exist, only secondExpanded matters. Otherwise the
		// background is white only if firstExpanded is true and there is at least one first row.
		// Example: three expanded first rows plus two collapsed second rows gives subBackground.
		float roundRadius = Dimens.cornerRadius;
		// 设置表格区域背景
		if (secondItems != null && secondItems.size() > 0) {
			if (secondExpanded) {
				Dimens.setRoundBackground(tablelayout, Color.WHITE,
						roundRadius, roundRadius,
						roundRadius, roundRadius, 0xFFF8F8F8, 1);
			} else {
				Dimens.setRoundBackground(tablelayout, subBackground,
						roundRadius, roundRadius,
						roundRadius, roundRadius, 0xFFF8F8F8, 1);
			}
		} else {
			if (firstExpanded && firstItems != null && firstItems.size() > 0) {
				Dimens.setRoundBackground(tablelayout, Color.WHITE,
						roundRadius, roundRadius,
						roundRadius, roundRadius, 0xFFF8F8F8, 1);
			} else {
				Dimens.setRoundBackground(tablelayout, subBackground,
						roundRadius, roundRadius,
						roundRadius, roundRadius, 0xFFF8F8F8, 1);
			}
		}
		// 标题区域背景
		Dimens
				.setRoundBackground(titlelayout, titleBackground,
						roundRadius, roundRadius, 0, 0,
						0xFFF8F8F8, 1);
		// 设置标题区域文字
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(title);
		titleText.setTextColor(titleColor);
		titleText.setTextSize(0, Dimens.titleTextSize);
		titleText.setCompoundDrawablePadding(Dimens.sizes[12]);

		LinearLayout titleline = (LinearLayout) findViewById(R.id.titleline);
		PackageButtonStyler.setHeight(titleline, 2);
		titleline.setBackgroundColor(Dimens.textColorGray);

		// 中间子标题区域
		LinearLayout sub1layout = (LinearLayout) findViewById(R.id.sub1layout);
		PackageButtonStyler.setHeight(sub1layout, subHeight);
		sub1layout.setBackgroundColor(subBackground);

		ImageView sub1image = (ImageView) findViewById(R.id.sub1image);
		PackageButtonStyler.setSize(sub1image, Dimens.sizes[77],
				Dimens.sizes[77]);
		sub1image.setImageResource(R.drawable.score1);
		TextView sub1title = (TextView) findViewById(R.id.sub1title);
		sub1title.setText("\u6211\u80fd\u5151\u6362\u7684\u793c\u54c1");
		sub1title.setTextColor(subTitleColor);
		sub1title.setTextSize(0, Dimens.titleTextSize);
		ImageView sub1indicator = (ImageView) findViewById(R.id.sub1indicator);
		// indicatorSize and indicatorOffset are indexes into Dimens.sizes, not pixel values, so
		// the defaults 26 and 17 read sizes[26] and sizes[17].
		PackageButtonStyler.setSize(sub1indicator,
				Dimens.sizes[indicatorSize],
				Dimens.sizes[indicatorOffset]);
		sub1indicator
				.setImageResource(firstExpanded ? expandIcon : collapseIcon);
		// The cast requires the indicator's parent to be a LinearLayout; any other parent type
		// throws ClassCastException.
		LinearLayout indicatorLayout = (LinearLayout) sub1indicator
				.getParent();
		indicatorLayout.setPadding(0, 0, Dimens.itemPadding, 0);
		// 第一个子项展开收缩
		sub1layout.setOnClickListener(new FirstExpandClickListener(this));

		LinearLayout sub1container = (LinearLayout) findViewById(R.id.sub1container);
		// 如果第一组为展开状态，则设置为可见状态,将子项添加到其中
		if (firstExpanded && firstItems != null && firstItems.size() > 0) {
			// Clearing first keeps repeated refresh calls from adding the same rows twice. addView
			// would also reject a row that still has a parent.
			sub1container.removeAllViews();
			PackageButtonStyler.setHeight(sub1container,
					LayoutParams.WRAP_CONTENT);
			// Every row, the first one included, is preceded by a 1-pixel divider, so n rows add
			// 2n children. Each row must be a View, or the cast throws.
			for (int i = 0; i < firstItems.size(); i++) {
				/** 设置分割线 */
				ImageView line = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(layoutParams);
				line.setBackgroundResource(R.drawable.mymobile_line);
				sub1container.addView(line);
				((View) firstItems.get(i)).setBackgroundColor(0xFFFFFFFF);
				sub1container.addView((View) firstItems.get(i));
			}
		} else {
			// Collapsing only sets the height to 0; rows added by an earlier refresh stay
			// attached.
			PackageButtonStyler.setHeight(sub1container, 0);
		}

		// 第二个子项展开收缩
		LinearLayout sub2layout = (LinearLayout) findViewById(R.id.sub2layout);		
		// Without second rows, the header is squeezed to height 0 and gets no click listener.
		if (secondItems != null && secondItems.size() > 0) {
			PackageButtonStyler.setHeight(sub2layout, subHeight);
			ImageView sub2image = (ImageView) findViewById(R.id.sub2image);
			PackageButtonStyler.setSize(sub2image, Dimens.sizes[77],
					Dimens.sizes[77]);
			sub2image.setImageResource(R.drawable.score2);
			TextView sub2title = (TextView) findViewById(R.id.sub2title);
			sub2title.setText("\u66f4\u591a\u793c\u54c1");
			sub2title.setTextColor(subTitleColor);
			sub2title.setTextSize(0, Dimens.titleTextSize);
			ImageView sub2indicator = (ImageView) findViewById(R.id.sub2indicator);
			PackageButtonStyler.setSize(sub2indicator,
					Dimens.sizes[indicatorSize],
					Dimens.sizes[indicatorOffset]);
			sub2indicator
					.setImageResource(secondExpanded ? expandIcon : collapseIcon);
			LinearLayout indicatorLayout2 = (LinearLayout)sub2indicator
					.getParent();
			indicatorLayout2.setPadding(0, 0, Dimens.itemPadding, 0);
			// 第二个子项展开收缩
			sub2layout.setOnClickListener(new SecondExpandClickListener(this));
		} else {
			PackageButtonStyler.setHeight(sub2layout, 0);
		}

		LinearLayout sub2container = (LinearLayout) findViewById(R.id.sub2container);
		if (secondExpanded && secondItems != null && secondItems.size() > 0) {
			// The second header takes subBackground only while expanded. Unlike first-group rows,
			// second-group rows keep their own background.
			sub2layout.setBackgroundColor(subBackground);
			sub2container.removeAllViews();
			PackageButtonStyler.setHeight(sub2container,
					LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < secondItems.size(); i++) {
				// 设置分割线
				ImageView line = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(layoutParams);
				line.setBackgroundResource(R.drawable.mymobile_line);
				sub2container.addView(line);
				sub2container.addView((View) secondItems.get(i));
			}
		} else {
			// As with the first group, collapsing leaves earlier rows in place at zero height.
			PackageButtonStyler.setHeight(sub2container, 0);
		}
	}

	public void setTopPadding(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The lists are stored as given and take effect on the next refresh. A null or empty second
	 * list hides that group.
	 */
	public void setItems(List first, List second) {
		this.firstItems = first;
		this.secondItems = second;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	public void setSubHeight(int subHeight) {
		this.subHeight = subHeight;
	}
}
