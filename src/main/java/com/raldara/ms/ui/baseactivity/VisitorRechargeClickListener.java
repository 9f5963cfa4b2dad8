/*
 * On click, opens NewRechargeActivity from the visitor web screen, then reports event code20706
 * through sendMessageAlt.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.NewRechargeActivity;

final class VisitorRechargeClickListener implements View.OnClickListener {
    final VisitorWebActivity activity;

    VisitorRechargeClickListener(VisitorWebActivity visitorWebActivity) {
        this.activity = visitorWebActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, NewRechargeActivity.class);
        this.activity.startActivity(intent);
        BjApplication.sendMessageAlt(ProductCodes.code20706);
    }
}
