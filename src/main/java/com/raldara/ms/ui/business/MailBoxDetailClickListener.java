/*
 * Sends a product code through BjApplication.sendMessageAlt and then asks
 * MailBoxUnsubscribeActivity to open its detail page; the code is sent before the page opens.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class MailBoxDetailClickListener implements View.OnClickListener {
    final MailBoxUnsubscribeActivity activity;

    MailBoxDetailClickListener(MailBoxUnsubscribeActivity mailBoxUnsubscribeActivity) {
        this.activity = mailBoxUnsubscribeActivity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.sendMessageAlt(ProductCodes.code515211);
        this.activity.openDetailPage();
    }
}
