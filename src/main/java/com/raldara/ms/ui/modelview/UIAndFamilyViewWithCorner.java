/*
 * Wraps a UIAndFamilyView in a fixed-size RelativeLayout and lays an image over its top-right
 * corner. bindCorner refreshes the inner view through update. It then uses a NewsItem's end time
 * and a per-item flag in UserPrefs to choose between a small red dot, a remote icon, or nothing.
 * hideCorner removes the overlay later.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIAndFamilyViewWithCorner extends RelativeLayout{
	private String tag = this.getClass().getSimpleName();
	private UIAndFamilyView familyView;
	private ImageView cornerImage;
	private NewsItem newsItem;
	/**
	 * Pixel size of the square corner icon, set when an icon URL is loaded.
	 */
	private int size;
	
	private Context context;

	public UIAndFamilyViewWithCorner(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initViews();
	}

	public UIAndFamilyViewWithCorner(Context context) {
		super(context);
		
		this.context = context;
		initViews();
	}

	public UIAndFamilyViewWithCorner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initViews();
	}


	/**
	 * Replaces the corner image's params with a fixed size pinned to the right edge. It drops the
	 * ALIGN_PARENT_TOP rule set in initViews, but a RelativeLayout child with no vertical rule
	 * still sits at the top.
	 */
	private void setCornerLayout(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cornerImage.setLayoutParams(layoutParams);
	}

	private void initViews() {
		int width, height;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Uses the same 428:382 scaling as UIAndFamilyView, from a 720-pixel reference width.
		width = wm.getDefaultDisplay().getWidth() * 428 / 720;
		height = wm.getDefaultDisplay().getWidth() * 382 / 720;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		this.setLayoutParams(layoutParams);

		familyView = new UIAndFamilyView(context);
		RelativeLayout.LayoutParams familyParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		familyParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		familyView.setLayoutParams(familyParams);

		// Added before the corner image, so the image drawn after it appears on top.
		addView(familyView);

		cornerImage = new ImageView(context);
		RelativeLayout.LayoutParams cornerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cornerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		cornerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		cornerImage.setLayoutParams(cornerParams);
		cornerImage.setScaleType(ImageView.ScaleType.FIT_XY);

		addView(cornerImage);
	}

	public void hideCorner() {
		// isShown is false when any ancestor is hidden, and in that case the image's own
		// visibility is left unchanged.
		if (cornerImage != null && cornerImage.isShown()) {
			cornerImage.setVisibility(View.GONE);

			invalidate();
		}
	}

	public void bindCorner(NewsItem newsItem, boolean forceReload) {
		this.newsItem = newsItem;
		familyView.update(forceReload);

		// The corner shows only while the item's end time is later than the current timestamp and
		// no record flag is stored for the item.
		if (newsItem.endTime.compareTo(CommonUtils.currentTimestampSeconds()) > 0
				&& !UserPrefs.isRecordFlagSet(getContext(), newsItem)) {
			cornerImage.setVisibility(View.VISIBLE);

			// With no icon URL, a 10dp red dot is shown, inset 8dp from the top and right.
			if (newsItem.iconUrl == null || "".equals(newsItem.iconUrl)) {

				LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, 10.0F),
						DensityUtil.dip2px(context, 10.0F));
				params.rightMargin = DensityUtil.dip2px(context, 8.0F);
				params.topMargin = DensityUtil.dip2px(context, 8.0F);
				params.addRule(ALIGN_PARENT_RIGHT);
				cornerImage.setLayoutParams(params);
				cornerImage.setImageResource(R.drawable.icon_red_point);
				cornerImage.setVisibility(View.VISIBLE);
			} else {
				// Remote icons are cached in memory and on disk and shown in a 50dp square; the
				// loader sets the bitmap asynchronously.
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true).build();
				setCornerLayout(size = DensityUtil.dip2px(context, 50.0F),
						size);

				ImageLoader.getInstance().displayImage(newsItem.iconUrl, cornerImage, options);
			}
		} else {
			cornerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Delegates to the inner view, so the same null precondition on its card info applies.
	 */
	public int getCardType() {
		return this.familyView.getCardType();
	}
}
