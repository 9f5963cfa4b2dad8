/*
 * Displays the images for MessageContentActivity at full screen width.
 */
package com.raldara.ms.ui.baseactivity;

import android.graphics.Bitmap;

import com.raldara.ms.ui.modelview.ScreenConfig;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 等比例缩放图片到屏幕宽度
 */
final class ScaleBitmapDisplayer implements BitmapDisplayer {
  
	final MessageContentActivity activity;
	ScaleBitmapDisplayer(final MessageContentActivity activity){
		this.activity = activity;
	}
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if(w==0){
			w = 1;
		}
		// A zero width is replaced by 1 before dividing. For example, a 360x240 image on a
		// 1080-pixel screen gives a scale of 3.0 and a 1080x720 bitmap. The height is truncated,
		// so a 361x240 image becomes 1080x718.
		float scale = (float) ScreenConfig.screenWidth/w;
		bitmap = Bitmap.createScaledBitmap(bitmap, ScreenConfig.screenWidth, (int)(h*scale), true);
		imageAware.setImageBitmap(bitmap);
	}


}
