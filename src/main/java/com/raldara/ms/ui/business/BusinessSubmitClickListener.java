/*
 * On tap, submits an order with the activity's todayDate passed through its formatDate, so the
 * date string is built at click time and not when the listener is created.
 */
package com.raldara.ms.ui.business;

import android.view.View;

final class BusinessSubmitClickListener implements View.OnClickListener {
    final BusinessCommonActivity activity;

    BusinessSubmitClickListener(BusinessCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String todayStr = activity.formatDate(activity.todayDate);
        activity.submitOrder(todayStr);
    }
}
