/*
 * Shows an attachment slide as a single thumbnail in an ImageView that is looked up after
 * inflation. Audio and video get generated placeholder thumbnails, and text gets the
 * missing-picture drawable. An image uses its own bitmap, or that same drawable when no bitmap is
 * given. Most of the SlideViewInterface playback, seek and visibility calls do nothing here.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.mms2.interfaces.SlideViewInterface;
import com.chinamobile.contacts.im.mms2.utils.MessageUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.Map;

/**
 * Shows a thumbnail image for an attachment.
 */
public class ImageAttachmentView extends LinearLayout
implements SlideViewInterface {
	
	private static final String TAG = "ImageAttachmentView";
    private ImageView mImageView;

    public ImageAttachmentView(Context context) {
        super(context);
    }

    public ImageAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Every setter dereferences this field, so the view must be inflated from a layout holding
        // image_content before any setter is called; until then the field is null.
        mImageView = (ImageView) findViewById(R.id.image_content);        
    }

    public void setAudio(Uri audio, String name, Map extras) {
    	mImageView.setImageBitmap(MessageUtils.createAudioThumbnail(getContext()));
    }

    public void setImage(String name, Bitmap bitmap) {
        try {
        	// A null bitmap is replaced by the bundled missing-picture image decoded from
        	// resources, so the slot never shows empty.
        	if (bitmap == null) {
        		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_missing_thumbnail_picture);
        	}
            mImageView.setImageBitmap(bitmap);
        } catch (java.lang.OutOfMemoryError e) {
            LogUtils.e(TAG, "setImage: out of memory: ", e);
        }
    }

    public void setImageRegionFit(String fit) {
    }

    public void setImageVisibility(boolean visible) {
    }

    public void setText(String name, String text) {
    	mImageView.setImageResource(R.drawable.ic_missing_thumbnail_picture);
    }

    public void setTextVisibility(boolean visible) {
    }

    public void setVideo(String name, Uri uri) {
    	mImageView.setImageBitmap(MessageUtils.createDefaultVedioThumbnail(getContext()));
    }

    public void setVideoVisibility(boolean visible) {
    }

    public void startAudio() {
    }

    public void startVideo() {
    }

    public void stopAudio() {
    }

    public void stopVideo() {
    }

    public void pauseAudio() {
    }

    public void pauseVideo() {
    }

    public void reset() {
    	// Clearing the drawable leaves no thumbnail from a previous slide visible.
    	mImageView.setImageDrawable(null);
    }

    public void setVisibility(boolean visible) {
        // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void seekAudio(int seekTo) {
    }

    public void seekVideo(int seekTo) {
    }
}
