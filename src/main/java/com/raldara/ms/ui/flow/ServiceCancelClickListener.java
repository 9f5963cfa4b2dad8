/*
 * Asks for confirmation before toggling the data package threshold reminder. The question offers
 * cancelling when BjApplication.serviceHost.serviceStatus is 1 and enabling for any other status.
 * The dialog's buttons call the activity's clickListener and rightClickListener.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class ServiceCancelClickListener implements View.OnClickListener {
    final FlowQueryPackageActivity activity;
    
    ServiceCancelClickListener(FlowQueryPackageActivity packageActivity) {
        activity = packageActivity;
    }
    
    public void onClick(View v) {
        String message = "确定要取消数据流量套餐门限提醒?";
        if (BjApplication.serviceHost.serviceStatus == 1) {
        }else{
            message = "确定要开通数据流量套餐门限提醒?";
        }
        DialogUtil.showConfirmDialog(activity, "提示", message, "确定",
                activity.clickListener, "取消", activity.rightClickListener);
    }
}
