/*
 * On click, posts the auxiliary-number-add product code through BjApplication.sendMessageAlt and
 * then opens the activity's detail page, in that order.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class AuxNumberAddSubmitClickListener implements View.OnClickListener {
    final AuxiliaryNumberAddActivity activity;

    AuxNumberAddSubmitClickListener(AuxiliaryNumberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.auxiliaryNumberAdd);
        activity.openDetailPage();
    }
}
