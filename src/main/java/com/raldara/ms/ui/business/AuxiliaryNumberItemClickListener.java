/*
 * Sends a product code, then hands the tapped row's FlowUsage, taken from the view tag, to the
 * activity's delete dialog.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.ProductCodes;

final class AuxiliaryNumberItemClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxiliaryNumberItemClickListener(AuxiliaryNumberAddActivity auxiliaryNumberAddActivity) {
        this.activity = auxiliaryNumberAddActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515612);
        // The row view's tag must hold a FlowUsage; a different type throws ClassCastException
        // here.
        this.activity.showDeleteDialog((FlowUsage) v.getTag());
    }
}
