package com.raldara.ms.ui.baseactivity;

import android.graphics.Bitmap;
import android.view.View;

import com.raldara.ms.ui.util.FileLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Receives the share image download; either outcome sends the same message, so sharing continues
 * without an image.
 */
final class PageShareImageListener implements ImageLoadingListener {
    final ShareUrlWebViewClient activity;

    PageShareImageListener(ShareUrlWebViewClient shareUrlWebViewClient) {
        this.activity = shareUrlWebViewClient;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        FileLogger.debug("share", "图片下载失败");
        this.activity.activity.progressHandler.sendEmptyMessage(10000);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        FileLogger.debug("share", "图片下载成功");
        // The bitmap is stored before the message is sent, so the handler reads it already set.
        this.activity.activity.shareInfo.thumbnail = arg2;
        this.activity.activity.progressHandler.sendEmptyMessage(10000);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }
}
