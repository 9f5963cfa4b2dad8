/*
 * Marks a download-update listener as a plain java.util.Observer.
 */
package com.raldara.ms.ui.openshare.download;

import java.util.Observer;

public interface DownloadUpdateListener extends Observer {

}
