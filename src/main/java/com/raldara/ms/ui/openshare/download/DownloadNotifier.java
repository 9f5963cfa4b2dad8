package com.raldara.ms.ui.openshare.download;

import com.raldara.ms.ui.util.FileLogger;

import java.util.Observable;

/** The default listener of a download: it logs how the download goes. */
public class DownloadNotifier implements DownloadUpdateListener {

    @Override
    public void update(Observable observable, Object data) {
        if (!(observable instanceof DownloadTask)) {
            return;
        }
        DownloadTask task = (DownloadTask) observable;
        if (task.isFinished()) {
            FileLogger.info("Download", task.getUrl() + " done: " + task.getFilePath());
        } else if (task.isFailed()) {
            FileLogger.info("Download", task.getUrl() + " failed");
        }
    }
}
