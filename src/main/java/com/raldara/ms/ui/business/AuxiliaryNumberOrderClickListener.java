/*
 * Starts the confirmation flow for a SubscribeItem row on AuxiliaryNumberAddActivity. It records
 * the tapped item as productInfo and reports the click with bizCode and the fixed value "27". It
 * then shows a dialog with unsubscribeText, whose OK button goes to DeductConfirmClickListener and
 * cancel button to DeductCancelClickListener.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class AuxiliaryNumberOrderClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxiliaryNumberOrderClickListener(AuxiliaryNumberAddActivity auxiliaryNumberAddActivity) {
        this.activity = auxiliaryNumberAddActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515616);
        // Set before the dialog opens, so the chosen item is already in place when either button
        // is pressed.
        this.activity.productInfo = (SubscribeItem) v.getTag();
        HashMap<String, String> params = new HashMap();
        params.put(WebtrendsTracker.paramSiN, this.activity.bizCode);
        params.put(WebtrendsTracker.paramSiX, "27");
        WebtrendsTracker.trackButtonClick(params);
        DialogUtil.showConfirmDialog(this.activity, this.activity.titleText, this.activity.unsubscribeText, "确定", new DeductConfirmClickListener(this), "取消", new DeductCancelClickListener(this));
    }
}
