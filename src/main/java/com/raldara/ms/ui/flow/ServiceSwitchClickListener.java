/*
 * Starts a threshold-reminder change for FlowQueryPackageActivity. With serviceStatus 1 it shows a
 * cancelling dialog and sends a PackageRemainAlertRequest with action 3. With status 2 it shows an
 * enabling dialog and sends action 2. Any other status does nothing. Results return through the
 * activity's serviceCallback.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.PackageRemainAlertRequest;
import com.raldara.ms.ui.view.DialogUtil;

final class ServiceSwitchClickListener implements View.OnClickListener{
    final FlowQueryPackageActivity activity;

    ServiceSwitchClickListener(FlowQueryPackageActivity packageActivity) {
        activity = packageActivity;
    }
    
    public void onClick(View v) {
        if (BjApplication.serviceHost.serviceStatus == 1) {
            DialogUtil.showDialog(activity, null, "提示", "正在取消数据流量套餐门限提醒");
            new PackageRemainAlertRequest(activity, activity.dimension, activity.serviceCallback, 3).requestPackageRemainAlert();
        }else if (BjApplication.serviceHost.serviceStatus == 2) {
            DialogUtil.showDialog(activity, null, "提示", "正在开通数据流量套餐门限提醒");
            new PackageRemainAlertRequest(activity, activity.dimension, activity.serviceCallback, 2).requestPackageRemainAlert();
        }
    }
}
