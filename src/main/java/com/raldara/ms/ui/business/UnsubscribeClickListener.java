/*
 * On tap, sends code515711 through BjApplication.sendMessageAlt and then asks the activity to open
 * its detail page, in that order.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class UnsubscribeClickListener implements View.OnClickListener {
    final QinQingTongUnsubscribeActivity activity;

    UnsubscribeClickListener(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BjApplication.sendMessageAlt(ProductCodes.code515711);
        activity.openDetailPage();
    }
}
