package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Retry button. It makes the same setRefreshing(true) call on refreshView as ComboRefreshRunnable.
 */
final class ComboRetryClickListener implements View.OnClickListener {
    final MyComboActivity activity;

    ComboRetryClickListener(MyComboActivity myComboActivity) {
        activity = myComboActivity;
    }

    @Override
    public void onClick(View v) {
        activity.scrollView.setRefreshing(true);
    }
}
