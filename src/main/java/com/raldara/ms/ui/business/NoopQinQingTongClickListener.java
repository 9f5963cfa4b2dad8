/*
 * Click listener with an empty onClick, so a click changes nothing. It holds the unsubscribe
 * activity passed to its constructor.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * 亲情通 - 空点击监听器
 */
final class NoopQinQingTongClickListener implements View.OnClickListener {
    final QinQingTongUnsubscribeActivity activity;

    NoopQinQingTongClickListener(QinQingTongUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
