/*
 * Sends a setFhm request for a number listed on AuxiliaryNumberAddActivity. The tapped FlowUsage
 * gives the number, which is stored as targetNumber, and its total. A progress dialog opens, and
 * OpenCloseFhmService sends the opposite value and reports to the activity's unsubscribeCallback.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ValueEntity;
import com.raldara.ms.ui.request.OpenCloseFhmService;
import com.raldara.ms.ui.view.DialogUtil;

final class AuxiliaryNumberToggleClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxiliaryNumberToggleClickListener(AuxiliaryNumberAddActivity auxiliaryNumberAddActivity) {
        this.activity = auxiliaryNumberAddActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515613);
        FlowUsage item = (FlowUsage) v.getTag();
        this.activity.targetNumber = item.name;
        // Created only on first use, then reused by later clicks.
        if (this.activity.bizData == null) {
            this.activity.bizData = new ValueEntity();
        }
        OpenCloseFhmService service = new OpenCloseFhmService(this.activity, this.activity.bizData, this.activity.unsubscribeCallback);
        DialogUtil.showProgressDialog(this.activity, null, null);
        // A total of 1 sets state 1 and sends 2; a total of 2 sets state 2 and sends 1; any other
        // total starts no request and leaves state as it was.
        if (item.total == 1) {
            this.activity.state = 1;
            service.setFhm(item.name, 2);
        } else if (item.total == 2) {
            this.activity.state = 2;
            service.setFhm(item.name, 1);
        }
    }
}
