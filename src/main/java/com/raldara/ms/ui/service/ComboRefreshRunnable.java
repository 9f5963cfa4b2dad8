package com.raldara.ms.ui.service;

/**
 * Wraps the setRefreshing(true) call on MyComboActivity.refreshView so it can be posted and run later.
 */
final class ComboRefreshRunnable implements Runnable {
    final MyComboActivity activity;

    ComboRefreshRunnable(MyComboActivity myComboActivity) {
        activity = myComboActivity;
    }

    @Override
    public void run() {
        activity.scrollView.setRefreshing(true);
    }
}
