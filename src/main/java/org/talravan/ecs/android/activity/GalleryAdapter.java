package org.talravan.ecs.android.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * The downloaded pictures of MianActivity, each filling the screen.
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<byte[]> images;

	public GalleryAdapter(Context context, List<byte[]> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public byte[] getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		byte[] data = getItem(position);
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(MianActivity.screenWidth, MianActivity.screenHeight));
		return imageView;
	}
}
