/*
 * Handles the result of a share image load: on success it stores the bitmap as the owner
 * activity's share thumbnail, and on success or failure it sends message 10000 to that activity's
 * handler.
 */
package com.raldara.ms.ui.baseactivity;

import android.graphics.Bitmap;
import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class RechargeShareImageListener implements ImageLoadingListener {
	final ReChargeWebViewClient owner;
	RechargeShareImageListener(final ReChargeWebViewClient owner){
		this.owner = owner;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		FileLogger.debug("share", "图片下载成功");
		owner.activity.shareInfo.thumbnail = loadedImage;
		// Sent after the thumbnail is assigned, so the handler sees the new bitmap.
		owner.activity.messageHandler.sendEmptyMessage(10000);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		FileLogger.debug("share", "图片下载失败");
		// Sends the same message as on success but leaves the thumbnail unchanged, so the handler
		// is signalled either way.
		owner.activity.messageHandler.sendEmptyMessage(10000);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
