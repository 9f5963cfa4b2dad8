/*
 * Handles the result message of a recharge-page lookup. For message 1 it opens the recharge web
 * page at the first item cached under operateRecharge. When that entry is missing, has a non-zero
 * status or has no items, it shows the default error text instead.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.view.DialogUtil;

final class RechargeHandler extends Handler {
    final MyTheBillActivity activity;

    RechargeHandler(MyTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // The loading dialog is dismissed for every message, including unknown codes.
            DialogUtil.dismissLoading();
            switch (msg.what) {
                case 1:
                    // A set isLoading flag makes this message be consumed without opening
                    // anything; the flag is cleared so the next message is handled.
                    if (this.activity.isLoading) {
                        this.activity.isLoading = false;
                        return;
                    }
                    OperateEntity operateRechargeEntity = (OperateEntity) BjApplication.getCache("operateRecharge");
                    if (operateRechargeEntity == null || operateRechargeEntity.status != 0 || operateRechargeEntity.items.size() == 0) {
                        this.activity.showErrorDialog(BjApplication.checkErrorMsg(BjApplication.errorMessages.defaultMessage));
                        return;
                    }
                    Intent intent = new Intent(this.activity, WebActivity.class);
                    intent.putExtra("title", "话费充值");
                    intent.putExtra("type", 4);
                    intent.putExtra("url", ((OperateDataBaseEntity) operateRechargeEntity.items.get(0)).url);
                    this.activity.startActivity(intent);
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
