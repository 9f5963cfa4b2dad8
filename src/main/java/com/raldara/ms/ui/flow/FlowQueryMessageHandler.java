/*
 * Finishes a package-list load for FlowQueryPackageActivity on the handler's thread. Every message
 * first dismisses the loading dialog and ends the pull-to-refresh. Then what -1 shows the error
 * row and a toast, and what 1 either starts login or shows the list. The result is read from
 * BjApplication.packageList, not from the message.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.DialogUtil;

final class FlowQueryMessageHandler extends Handler {
    final FlowQueryPackageActivity activity;

    FlowQueryMessageHandler(FlowQueryPackageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        DialogUtil.dismissLoading();
        activity.pullRefreshScroll.onRefreshComplete();
        switch (msg.what) {
        case -1:
            activity.errorItem.setVisibility(View.VISIBLE);
            Toast.makeText(activity,
                    BjApplication.orDefaultMsg(BjApplication.packageList.remark), Toast.LENGTH_SHORT).show();
            break;
        case 1:
            // A count of -99999 sends the user to login with the PackagesDetailActivity target
            // instead of showing the list.
            if (BjApplication.packageList.count == -99999) {
                LoginLauncher luancher = new LoginLauncher(activity);
                luancher.launchLogin("PackagesDetailActivity", true);
            } else {
                activity.showPackageList();
            }
            break;
        }
    }
}
