/*
 * Fills a grid with the hot subcategories from the application-wide hot list. Each cell is a
 * HotSubCatItem that receives its position together with a shared image loader, display options
 * and a listener, and the item itself requests its image. Images show a placeholder while loading,
 * are cached in memory and on disk, and are drawn with rounded corners. They fade in only the
 * first time a given URI is shown.
 */
package com.chinamobile.contacts.im.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.view.HotSubCatItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HotSubCatGridViewAdapter extends BaseAdapter {
	private Context context;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Captured when the adapter is created: a later replacement of the global children list is not
	 * seen, but changes made to the same list object are.
	 */
	private List hotSubCatList=BjApplication.hotSubCats.children;
	
	public HotSubCatGridViewAdapter(Context context)
	{
		this.context=context;
		imageLoader=ImageLoader.getInstance();
		animateFirstListener=new AnimateFirstDisplayListener();
		options=new DisplayImageOptions.Builder().showStubImage(R.drawable.hotsubcat_default_bg).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();
	}
	
	@Override
	public int getCount() {
		return hotSubCatList.size();
	}

	@Override
	public Object getItem(int position) {
		// Cells carry no item object and are bound from their position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			convertView=newView(position, parent);
		}
		bindView(convertView, position);
		return convertView;
	}

	 /**
     * 绑定视图
     * @param view 视图
     * @param position 位置
     */
    private void bindView(View view, int position) {
    	HotSubCatItem merchantItem = (HotSubCatItem)view;
    	merchantItem.bind(context,position,imageLoader,options,animateFirstListener);
    }
    
    /**
     * 创建视图
     * @param position 位置
     * @param parent 父级视图
     */
    private View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.hotsubcat_item, parent, false);
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so URIs shown by any instance are remembered for the life of the process, and
		 * the list grows by one for each distinct URI. The synchronized wrapper guards the
		 * contains and add calls when they come from different threads.
		 */
		static final List displayedImages = Collections.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and records the
				// URI; later loads of the same URI appear without the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
