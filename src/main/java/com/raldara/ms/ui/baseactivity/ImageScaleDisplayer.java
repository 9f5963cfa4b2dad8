/*
 * Image loader displayer that scales each loaded bitmap to the full screen width, keeping its
 * aspect ratio, and then puts the copy into the target view.
 */
package com.raldara.ms.ui.baseactivity;

import android.graphics.Bitmap;

import com.raldara.ms.ui.modelview.ScreenConfig;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

final class ImageScaleDisplayer implements BitmapDisplayer {
	ImageScaleDisplayer(MessageContentActivity messageContentActivity) {
		this.contentActivity = messageContentActivity;
	}

	final MessageContentActivity contentActivity;
	@Override
	public void display(Bitmap bitmap, ImageAware imageAwareImpl,
			LoadedFrom loadedFrom) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A zero width is treated as 1, so the scale division never divides by zero.
		if(w == 0) {
			w = 1;
		}
		// Example: a 360x240 bitmap on a 1080-pixel-wide screen gives scale 3.0 and a 1080x720
		// result.
		float scale = (float) ScreenConfig.screenWidth / w;
		Bitmap temp = Bitmap.createScaledBitmap(bitmap, ScreenConfig.screenWidth, (int)(h * scale), true);
		imageAwareImpl.setImageBitmap(temp);
	}
}
