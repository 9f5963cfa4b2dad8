/*
 * Displays one square tile with an image and a caption, sized from the screen width and bound to
 * an ImgTitleItem. initView inflates and sizes the layout once. setData stores the item and calls
 * updateView, which sets the caption, loads the icon through Universal Image Loader and makes the
 * item itself the tile's click listener.
 */
package com.raldara.ms.ui.new15.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.config.model.ImgTitleItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.beans.PropertyChangeEvent;

public class UIImgAndTitleView extends RelativeLayout implements Refreshable{
	public ImgTitleItem data;
	TextView titleText;
	ImageView imageView;
	private int baseSize = 0;
	private float scale = 1;
	private int imageSize;
	DisplayImageOptions displayOptions;
	
	public UIImgAndTitleView(Context context) {
		super(context);
		initView();
	}

	public UIImgAndTitleView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_title_img_view, this);
		titleText = (TextView) findViewById(R.id.text_show);
		imageView = (ImageView) findViewById(R.id.image_show);
		
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.item_title_img_bg);
		
		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ActivityUtil.initScreenSize((Activity) getContext());
		// The tile is a square a quarter of the screen wide, and scale is still 1 here. On a 1080
		// px screen the tile is 270 px, the image 135 px and the caption 270 / 7 = 38 px.
		baseSize = ScreenSize.width / 4;
		imageSize = (int) (baseSize * scale);
		lp.width = imageSize;
		lp.height = imageSize;
		setLayoutParams(lp);
		
		// Read back right after setLayoutParams, so it holds the square size just set.
		ViewGroup.LayoutParams bgParams = this.getLayoutParams();
		if (bgParams != null) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = bgParams.width * 1 / 2;
			params.height = bgParams.height * 1 / 2;
			imageView.setLayoutParams(params);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bgParams.width / 7);
		}
		
		// Shows the same placeholder while loading, for an empty URL and on failure. Images are
		// cached in memory and on disk, and EXIF orientation is honoured.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.serviceorderdefault)
		.showImageForEmptyUri(R.drawable.serviceorderdefault)
		.showImageOnFail(R.drawable.serviceorderdefault)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public void updateView() {
		Log.d("img_title", "image_title");
		if (data != null) {
			titleText.setText(data.name);
			// An empty iconUrl falls back to imageUrl, and the fallback is written into the shared
			// item.
			if(TextUtils.isEmpty(data.iconUrl))data.iconUrl = data.imageUrl;
			ImageLoader.getInstance().displayImage(data.iconUrl, imageView, displayOptions);
			// The item is the click listener, so ImgTitleItem itself handles taps on the tile.
			this.setOnClickListener(data);
		}
	}

	public void setData(ImgTitleItem data) {
		// 设置数据
		this.data = data;
		updateView();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
	}

}
