/*
 * Handles threshold-reminder request results for FlowQueryPackageActivity. For what -3 it
 * dismisses the loading dialog and shows a failure toast naming the attempted action, which it
 * derives from the current serviceStatus. For what 2 it dismisses the dialog and flips the status.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class ServiceStatusHandler extends Handler {
    final FlowQueryPackageActivity activity;

    ServiceStatusHandler(FlowQueryPackageActivity packageActivity) {
        activity = packageActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case -3:
            DialogUtil.dismissLoading();
            String key = "开通数据流量套餐门限提醒失败,请您稍后再试...";
            if (BjApplication.serviceHost.serviceStatus == 1) {
                key = "取消数据流量套餐门限提醒失败,请您稍后再试...";
            }

            Toast.makeText(activity, key, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            DialogUtil.dismissLoading();

            // Status 1 becomes 2 and any other value becomes 1, and the switch image is then
            // redrawn from the new value.
            if (BjApplication.serviceHost.serviceStatus == 1) {
                BjApplication.serviceHost.serviceStatus = 2;
            } else {
                BjApplication.serviceHost.serviceStatus = 1;
            }
            activity.changeSwitchImg(BjApplication.serviceHost.serviceStatus);
            break;
        }
    }
}
