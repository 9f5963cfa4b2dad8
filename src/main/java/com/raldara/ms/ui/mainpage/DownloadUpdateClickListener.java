/*
 * Opens the download dialog for the pending update, using the version name and URL from
 * BjApplication.updateInfo with owner.laterListener as its listener, then reports an
 * update-download event through sendMessageAlt.
 */
package com.raldara.ms.ui.mainpage;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.view.DownloadDialog;

final class DownloadUpdateClickListener implements View.OnClickListener {

    final StartupDialogManager owner;

    DownloadUpdateClickListener(StartupDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DownloadDialog.show(BjApplication.mainActivity, BjApplication.updateInfo.info.versionName,
                BjApplication.updateInfo.info.url, "下载更新", "取消", owner.laterListener, null, true);
        BjApplication.sendMessageAlt(ProductCodes.updateDownload);
    }
}
