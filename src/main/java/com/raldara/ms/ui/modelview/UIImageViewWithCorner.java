/*
 * Shows a news image with an optional corner badge, both inflated from R.layout.image_button.
 * bindNews loads the item's imageUrl through the ImageLoader singleton. It then decides on the
 * badge from the item's expiry and a stored record flag, showing either the remote cornerUrl image
 * or a local red dot. hideCorner can remove a visible badge afterwards.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

//带有角标新闻的图片按钮
public class UIImageViewWithCorner extends RelativeLayout {
	private String tag = this.getClass().getSimpleName();

	private Context context;

	private RelativeLayout container;
	private ImageView imageButton = null;
	private ImageView cornerImage = null;

	private float cornerOffset = 0;
	private int cornerWidth;
	private int cornerHeight;

	private NewsItem newsItem;

	public UIImageViewWithCorner(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public UIImageViewWithCorner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public UIImageViewWithCorner(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Replaces the corner's layout params, so any earlier margins are dropped; the badge stays
	 * pinned to the right edge.
	 */
	private void setCornerSize(int width, int height) {
		LayoutParams layoutParams = new LayoutParams(width, height);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		cornerImage.setLayoutParams(layoutParams);
	}

	private void initView() {
		inflate(context, R.layout.image_button, this);

		container = (RelativeLayout) findViewById(R.id.flp);
		imageButton = (ImageView) findViewById(R.id.image_button);
		cornerImage = (ImageView) findViewById(R.id.image_corner);
	}

	public void hideCorner() {
		// isShown is false when any ancestor is hidden, and in that case the visibility is left
		// unchanged.
		if (this.cornerImage != null && cornerImage.isShown()) {
			cornerImage.setVisibility(View.GONE);
			this.invalidate();
		}
	}

	public void bindNews(NewsItem item, int position, int defaultIcon,
			int loadingIcon) {
		// newsItem is stored even when null; a null item leaves the main image as it was and hides
		// the badge.
		newsItem = item;

		// 设置图标
		if (item != null) {
			// Loading and failure both show loadingIcon, while defaultIcon appears only for an
			// empty URI; images are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(loadingIcon).showImageForEmptyUri(defaultIcon)
					.showImageOnFail(loadingIcon).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();

			DisplayImageOptions options2 = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(1000)).build();

			ImageLoader.getInstance().displayImage(item.imageUrl, imageButton,
					options);
		}

		// 设置角标
		if (item != null
				&& item.expireTime.compareTo(CommonUtils.currentTimestampSeconds()) > 0
				&& !UserPrefs.isRecordFlagSet(getContext(), item)) {
			// The badge is shown only when expireTime compares greater than the current timestamp
			// and UserPrefs has no record flag for the item; otherwise it is hidden.
			cornerImage.setVisibility(View.VISIBLE);
			if (item.cornerUrl != null && !"".equals(item.cornerUrl)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).build();
				// Remote badges are sized by slot: positions 3, 4, 5 and 10 get 50 screen units, 6
				// gets 40, and every other position gets 30.
				if (position == 3 || position == 4 || position == 5 || position == 10) {
					cornerWidth = ScreenDimens.scaleToScreen(50);
					cornerHeight = ScreenDimens.scaleToScreen(50);
				} else if(position == 6){				
					cornerWidth = ScreenDimens.scaleToScreen(40);
					cornerHeight = ScreenDimens.scaleToScreen(40);
				} else {
					cornerWidth = ScreenDimens.scaleToScreen(30);
					cornerHeight = ScreenDimens.scaleToScreen(30);
				}				
				cornerImage.setVisibility(View.VISIBLE);
				setCornerSize(cornerWidth, cornerHeight);
				ImageLoader.getInstance().displayImage(item.cornerUrl,
						cornerImage, options);
			} else {
				// Without a corner URL, positions 2, 6 and 11 get no badge; the rest get an 8 dp
				// red dot inset 5 dp from the top and right.
				if (position == 2 || position == 6 || position == 11)
					cornerImage.setVisibility(View.GONE);
				else {
					LayoutParams layoutParams = new LayoutParams(
							DensityUtil.dpToPx(context,8), DensityUtil.dpToPx(context,8));
					layoutParams.rightMargin = DensityUtil.dpToPx(context,5);
					layoutParams.topMargin = DensityUtil.dpToPx(context,5);
					layoutParams.addRule(ALIGN_PARENT_RIGHT);
					cornerImage.setLayoutParams(layoutParams);
					cornerImage.setImageResource(R.drawable.icon_red_point);
				}
			}
		} else
			cornerImage.setVisibility(View.GONE);
	}
}
