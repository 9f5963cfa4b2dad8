/*
 * Watches a download and, once the DownloadTask reports completion, stores the start-image URL in
 * the private "logo_startimg_url" preferences under a key of the same name, so the saved URL
 * changes only after a finished download. Updates from other observables are ignored, and updates
 * for an unfinished task write nothing.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldara.ms.ui.openshare.download.DownloadUpdateListener;
import com.raldara.ms.ui.openshare.download.DownloadTask;

import java.util.Observable;

final class StartImageUrlObserver implements DownloadUpdateListener {
    final StartupManager fragment;
    final String startImageUrl;

    StartImageUrlObserver(StartupManager fragment, String startImageUrl) {
        this.fragment = fragment;
        this.startImageUrl = startImageUrl;
    }
    
    @Override
    public void update(Observable observable, Object data) {
        if (!(observable instanceof DownloadTask))
            return;

        DownloadTask task = (DownloadTask) observable;
        SharedPreferences preference = fragment.context.getSharedPreferences(
            "logo_startimg_url", Context.MODE_PRIVATE);
        if (task.isCompleted())
            preference.edit().putString("logo_startimg_url", startImageUrl).commit();

    }

}
