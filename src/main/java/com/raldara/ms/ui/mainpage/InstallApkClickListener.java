/*
 * Starts the system package installer for the downloaded update APK, found by the update URL, and
 * then releases the startup dialog slot.
 */
package com.raldara.ms.ui.mainpage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.openshare.download.DownloadManager;

import java.io.File;

final class InstallApkClickListener implements View.OnClickListener {

    final StartupDialogManager owner;

    InstallApkClickListener(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // When getDownloadedPath gives null for the update URL, no installer starts, but the
        // dialog slot below is still released.
        if (DownloadManager.getDownloadedPath(BjApplication.updateInfo.info.url) != null) {
            File apkfile = new File(DownloadManager.getDownloadedPath(BjApplication.updateInfo.info.url));
            Uri uri = Uri.fromFile(apkfile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The intent is started from mainActivity with FLAG_ACTIVITY_NEW_TASK, and its data is
            // the APK file URI with the package-archive MIME type.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            BjApplication.mainActivity.startActivity(intent);
        }
        // Releases the dialog slot and moves dialogStep on, as the other update listeners do.
        BjApplication.dialogShowing = false;
        BjApplication.dialogStep++;
    }
}
