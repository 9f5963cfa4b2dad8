package com.raldara.ms.ui.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Decodes drawable resources into bitmaps, and holds what the flow screens know of an installed
 * app.
 */
public class BitmapLoader {

	/** An installed app with the data it used this month. */
	public static class AppEntry {
		public String label = "";
		public String packageName = "";
		public String versionName = "";
		public int versionCode = 0;
		public Drawable icon = null;
		public long appFlow = 0;
	}

	/**
	 * Decodes the resource, or returns null when it cannot be decoded or memory runs out.
	 */
	public static Bitmap load(Context context, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return load(context, resId);
	}

	public static Bitmap decode(Context context, int resId) {
		return load(context, resId);
	}

	public static Bitmap decodeBitmap(Context context, int resId) {
		return load(context, resId);
	}
}
