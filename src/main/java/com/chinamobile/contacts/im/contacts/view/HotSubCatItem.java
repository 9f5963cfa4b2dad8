/*
 * Displays one image from the application-wide hot sub-category list inside a linear-layout item.
 * onFinishInflate finds the image view. bind then records the list position and asks the supplied
 * image loader to load that entry into the view, so bind must come after inflation.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ServiceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HotSubCatItem extends LinearLayout {	
	private ImageView imageView;
	private Context mContext;
	private int position;
	
	public HotSubCatItem(Context context) {
		super(context);
	}

	public HotSubCatItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void displayData() {

	}

	private void displayImage(ImageLoader imageLoader,DisplayImageOptions mOptions,ImageLoadingListener listener) {
			// The catalog entry's type field is passed as the image URI; position has to be a
			// valid index into the hot sub-category list, or get throws.
			imageLoader.displayImage(((ServiceInfo) BjApplication.hotSubCats.children.get(position)).type, imageView, mOptions, listener);
	}

	private void initVar() {
	}

	private void initView() {
		imageView = (ImageView)findViewById(R.id.imageView);
	}

	/**
	 * Each call replaces the stored position, so a reused item is rebound to the new entry and the
	 * loader is asked again with the given options and listener.
	 */
	public void bind(Context context,int i,ImageLoader imageLoader,DisplayImageOptions mOptions,ImageLoadingListener listener) {
		this.mContext = context;
		position = i;
		displayImage(imageLoader,mOptions,listener);
		displayData();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initVar();
		initView();
	}
}
