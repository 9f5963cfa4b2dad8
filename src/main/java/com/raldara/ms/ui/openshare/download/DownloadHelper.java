package com.raldara.ms.ui.openshare.download;

/** The downloads under the name the web screen uses (see DownloadManager). */
public class DownloadHelper extends DownloadManager {
}
