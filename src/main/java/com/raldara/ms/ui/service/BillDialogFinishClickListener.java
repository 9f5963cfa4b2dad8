/*
 * Click listener that closes MyTheBillActivity by calling finish() on it and does nothing else.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BillDialogFinishClickListener implements View.OnClickListener {
    final MyTheBillActivity activity;

    BillDialogFinishClickListener(MyTheBillActivity myBillActivity) {
        activity = myBillActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
