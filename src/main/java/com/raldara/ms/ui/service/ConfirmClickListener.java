/*
 * Confirm button that sets MyBizActivity.loading to true and then finishes the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final MyBizActivity activity;

    ConfirmClickListener(MyBizActivity myBizActivity) {
        activity = myBizActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loading = true;
        activity.finish();
    }
}
