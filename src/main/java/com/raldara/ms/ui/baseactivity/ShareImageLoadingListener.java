/*
 * Receives the load of a share thumbnail for WebActivityViewClient's activity. On success or
 * failure it sends message 10000 to progressHandler so sharing goes on; on success the bitmap is
 * stored as shareInfo.thumbnail first. Start and cancel do nothing, so a cancelled load sends no
 * 10000.
 */
package com.raldara.ms.ui.baseactivity;

import android.graphics.Bitmap;
import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ShareImageLoadingListener implements ImageLoadingListener {
    final WebActivityViewClient shareController;

    ShareImageLoadingListener(WebActivityViewClient webActivityViewClient) {
        this.shareController = webActivityViewClient;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        FileLogger.debug("share", "图片下载失败");
        this.shareController.activity.progressHandler.sendEmptyMessage(10000);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        FileLogger.debug("share", "图片下载成功");
        // Stored before the message is sent so the handler sees the thumbnail when it runs.
        this.shareController.activity.shareInfo.thumbnail = loadedImage;
        this.shareController.activity.progressHandler.sendEmptyMessage(10000);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
