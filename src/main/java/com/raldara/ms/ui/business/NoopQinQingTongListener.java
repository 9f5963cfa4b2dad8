/*
 * Click listener whose onClick is empty, so a click has no effect. It only keeps the unsubscribe
 * activity passed to its constructor.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 亲情通 - 空监听器
 */
final class NoopQinQingTongListener implements View.OnClickListener {
    final QinQingTongUnsubscribeActivity activity;

    NoopQinQingTongListener(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
