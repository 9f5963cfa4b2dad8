/*
 * Opens a confirmation dialog for a SubscribeItem row on AuxiliaryNumberAddActivity. It stores the
 * tapped item as the activity's productInfo and reports the click to the tracker with bizCode and
 * "23". The dialog's OK button runs AuxiliaryNumberSelectListener and its cancel button runs
 * AuxNumberDialogCancelListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class AuxiliaryNumberCancelClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxiliaryNumberCancelClickListener(AuxiliaryNumberAddActivity auxiliaryNumberAddActivity) {
        this.activity = auxiliaryNumberAddActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515614);
        // The tag must be a SubscribeItem or null; any other type throws ClassCastException before
        // the dialog opens.
        this.activity.productInfo = (SubscribeItem) v.getTag();
        HashMap<String, String> params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "23");
        WebtrendsTracker.trackButtonClick(params);
        DialogUtil.showConfirmDialog(this.activity, this.activity.titleText, this.activity.subscribeText, "确定", new AuxiliaryNumberSelectListener(this), "取消", new AuxNumberDialogCancelListener(this.activity));
    }
}
