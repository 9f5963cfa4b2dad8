/*
 * On click, reports code515311 through BjApplication.sendMessageAlt and then opens the host
 * FetionUnsubscribeActivity's detail page; the report always goes first.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class StatAndRefreshListener implements View.OnClickListener {

    final FetionUnsubscribeActivity host;
    StatAndRefreshListener(FetionUnsubscribeActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515311);

        host.openDetailPage();
    }
}
